/*
 * Restores owned items once an inventory query answers. Each catalogue row from the status store
 * is checked under its three market-key columns against the inventory, and each key the inventory
 * returns an entry for is granted through GoogleBilling. The UI callback then receives an empty
 * string whether or not anything was granted.
 */
package IU.billing;

import IU.download.StringCallback;

import app.registry.StatusStore;

import com.google.a.h;
import com.google.a.i;
import com.google.a.j;

import org.json.JSONArray;

/**
 * Restore and "already owned": grants every catalogue key the inventory holds, then tells the UI.
 */
class OwnedItemListener implements h {
	final GoogleBilling outer;
	final StringCallback uiHandler;

	OwnedItemListener(GoogleBilling outer, StringCallback uiHandler) {
		this.outer = outer;
		this.uiHandler = uiHandler;
	}

	@Override
	public void a(i result, j inventory) {
		JSONArray rows = StatusStore.getInstance().getAllBundles();
		// The loop ends at once when result.d() is true or there are no rows. A row can grant up
		// to three keys, one for each column that matches.
		for (int i = 0; !result.d() && rows != null && i < rows.length(); i++)
			for (String column : new String[] { "season_pack_marketkey", "season_marketkey", "marketkey" })
				if (inventory.a(rows.optJSONObject(i).optString(column)) != null) outer.grantPurchase(rows.optJSONObject(i).optString(column));
		// Sent in every case, including when nothing was granted.
		uiHandler.sendMessage("");
	}
}
