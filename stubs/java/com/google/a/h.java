// Stand-in for the Google Play billing helper's inventory-finished listener (obfuscated).
package com.google.a;

public interface h {
	void a(i result, j inventory);
}
