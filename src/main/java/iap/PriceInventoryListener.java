package iap;

import com.google.a.h;
import com.google.a.i;
import com.google.a.j;

import java.util.ArrayList;

/**
 * Takes the store prices of the asked keys from the inventory; the callback gets the manager, or
 * null when the query failed.
 */
class PriceInventoryListener implements h {
	final ProductPriceManager outer;
	final ArrayList<String> skus;
	final ProductCallback callback;

	PriceInventoryListener(ProductPriceManager outer, ArrayList<String> skus, ProductCallback callback) {
		this.outer = outer;
		this.skus = skus;
		this.callback = callback;
	}

	@Override
	public void a(i result, j inventory) {
		if (!result.d()) {
			for (String sku : skus) {
				// Keys missing from the inventory get no entry, so getPrice returns null for them.
				if (inventory.b(sku) != null) outer.prices.put(sku, inventory.b(sku));
			}
			outer.loaded = true;
		}
		// When result.d() is true nothing is added, yet a manager loaded earlier still reaches the
		// callback.
		if (callback != null) callback.onProductLoaded(outer.loaded ? outer : null);
	}
}
