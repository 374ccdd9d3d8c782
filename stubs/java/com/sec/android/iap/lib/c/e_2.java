// Stand-in for the Samsung IAP purchase info (obfuscated).
package com.sec.android.iap.lib.c;

public class e_2 {
	private final String itemId, purchaseId;

	public e_2(String itemId, String purchaseId) {
		this.itemId = itemId;
		this.purchaseId = purchaseId;
	}

	public String getItemId() { return itemId; }

	/** dump of the purchase */
	public String i() { return "itemId: " + itemId + "\npurchaseId: " + purchaseId; }
}
