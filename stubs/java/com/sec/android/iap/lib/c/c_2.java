// Stand-in for the Samsung IAP item info (obfuscated).
package com.sec.android.iap.lib.c;

public class c_2 {
	private final String itemId, price;

	public c_2(String itemId, String price) {
		this.itemId = itemId;
		this.price = price;
	}

	public String getItemId() { return itemId; }

	public String getItemPriceString() { return price; }
}
