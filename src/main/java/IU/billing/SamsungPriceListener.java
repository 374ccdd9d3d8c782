package IU.billing;

import iap.ProductCallback;
import iap.ProductPriceManager;

import com.sec.android.iap.lib.b.c_2;
import com.sec.android.iap.lib.c.b_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands the item list's prices to a price manager; the callback gets null when there are none.
 */
class SamsungPriceListener implements c_2 {
	final ProductCallback callback;

	SamsungPriceListener(ProductCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(b_2 error, ArrayList<com.sec.android.iap.lib.c.c_2> items) {
		HashMap<String, String> prices = new HashMap<String, String>();
		// On a non-zero code the map stays empty and loadPrices hands the callback null. Each
		// answer uses a fresh price manager.
		for (int i = 0; error.a() == 0 && i < items.size(); i++) prices.put(items.get(i).getItemId(), items.get(i).getItemPriceString());
		new ProductPriceManager().loadPrices(prices, callback);
	}
}
