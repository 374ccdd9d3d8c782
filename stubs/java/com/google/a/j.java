// Stand-in for the Google Play billing helper's inventory (obfuscated): the owned purchases.
package com.google.a;

import java.util.Map;

public class j {
	private final Map<String, k> owned;
	private final Map<String, String> prices;

	j(Map<String, k> owned, Map<String, String> prices) {
		this.owned = owned;
		this.prices = prices;
	}

	/** getPurchase: null when the sku is not owned. */
	public k a(String sku) { return owned.get(sku); }

	/** getSkuDetails(sku).getPrice(): null when the store has no price for it. */
	public String b(String sku) { return prices.get(sku); }
}
