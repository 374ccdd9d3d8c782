// Stand-in for the Amazon In-App Purchasing SDK v1 receipt (entitlements only).
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String sku, token;

	Receipt(String sku, String token) {
		this.sku = sku;
		this.token = token;
	}

	public String getSku() { return sku; }
	public String getItemType() { return "ENTITLED"; }
	public String getPurchaseToken() { return token; }
}
