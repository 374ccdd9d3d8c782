// Stand-in for the Samsung IAP payment listener (obfuscated).
package com.sec.android.iap.lib.b;

public interface e_2 {
	void a(com.sec.android.iap.lib.c.b_2 error, com.sec.android.iap.lib.c.e_2 purchase);
}
