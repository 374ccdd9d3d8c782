// Stand-in for the Google Play billing helper's purchase-finished listener (obfuscated).
package com.google.a;

public interface g_2 {
	void a(i result, k purchase);
}
