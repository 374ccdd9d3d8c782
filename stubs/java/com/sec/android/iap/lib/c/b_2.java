// Stand-in for the Samsung IAP error info (obfuscated).
package com.sec.android.iap.lib.c;

public class b_2 {
	private final int code;
	private final String message;

	public b_2(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/** error code, 0 = success */
	public int a() { return code; }

	/** error text */
	public String d() { return message; }
}
