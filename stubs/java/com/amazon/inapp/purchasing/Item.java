// Stand-in for the Amazon In-App Purchasing SDK v1 catalog item.
package com.amazon.inapp.purchasing;

public class Item {
	private final String sku, price;

	Item(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getPrice() { return price; }

	@Override
	public String toString() { return sku + " " + price; }
}
