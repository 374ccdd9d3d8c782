// Stand-in for the Google Play billing helper's purchase (obfuscated).
package com.google.a;

public class k {
	private final String sku, token;

	public k(String sku, String token) {
		this.sku = sku;
		this.token = token;
	}

	public String getSku() { return sku; }
	public String getToken() { return token; }
}
