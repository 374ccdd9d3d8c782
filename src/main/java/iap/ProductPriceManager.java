package iap;

import app.registry.StatusStore;
import scene.Util.SceneResourceManager;

import com.google.a.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store prices of the market keys in the status store (and the price keys of the scenes), loaded
 * once through the billing helper and then answered by key.
 */
public class ProductPriceManager {
	/**
	 * Package-private so the store listeners can fill them in directly.
	 */
	final HashMap<String, String> prices = new HashMap<String, String>();
	boolean loaded = false;

	public boolean isLoaded() {
		return loaded;
	}

	public void load(d_2 client, StatusStore store, boolean querySkuDetails) {
		// No callback here; the outcome shows only through isLoaded.
		loadWithCallback(client, store, querySkuDetails, null);
	}

	/**
	 * The callback gets this manager once the prices are in, or null when the store query failed.
	 */
	public void loadWithCallback(d_2 client, StatusStore store, boolean querySkuDetails, final ProductCallback callback) {
		final ArrayList<String> skus = skus(store);
		// The listener gets this same list, so it stores prices only for the keys asked.
		client.a(querySkuDetails, skus, new PriceInventoryListener(this, skus, callback));
	}

	/** The catalogue's market keys and the scenes' price keys. */
	public static ArrayList<String> skus(StatusStore store) {
		final ArrayList<String> skus = new ArrayList<String>();
		JSONArray rows = store.getAllBundles();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			for (String column : new String[] { "marketkey", "season_marketkey", "season_pack_marketkey" }) {
				String key = row.optString(column);
				// Empty columns are skipped and a key shared by several rows is added once. For
				// example, two bundles with one season key add it once.
				if (key.length() > 0 && !skus.contains(key)) skus.add(key);
			}
		}
		// The scene keys skip both the empty check and the duplicate check, so the list may hold
		// repeats.
		Collections.addAll(skus, SceneResourceManager.getInstance().totalPriceTexts);
		Collections.addAll(skus, SceneResourceManager.getInstance().ribbonImages);
		return skus;
	}

	/** Prices given by the Samsung or Amazon store; the callback gets null when it gave none. */
	public void loadPrices(java.util.Map<String, String> storePrices, ProductCallback callback) {
		// Adds to earlier prices and never removes any. loaded is false only when no key has a
		// price at all.
		prices.putAll(storePrices);
		loaded = !prices.isEmpty();
		callback.onProductLoaded(loaded ? this : null);
	}

	/** The store's price text, or null when the key has none. */
	public String getPrice(String marketKey) {
		return prices.get(marketKey);
	}

	/** The price text shown for a key; empty when the key has none. */
	public String getPriceDetail(String key) {
		String price = prices.get(key);
		// Empty rather than null, so the value can be shown as it is.
		return price == null ? "" : price;
	}
}
