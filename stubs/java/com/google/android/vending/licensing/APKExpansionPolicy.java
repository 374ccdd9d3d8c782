// Stand-in for the Google Play licence library (LVL) expansion policy: no licence answer, so no expansion files.
package com.google.android.vending.licensing;

import android.content.Context;

public class APKExpansionPolicy implements Policy {
	public APKExpansionPolicy(Context context, AESObfuscator obfuscator) {}

	/** resetPolicy: nothing is kept */
	public void a() {}

	public int getExpansionURLCount() { return 0; }

	public String getExpansionFileName(int index) { return null; }

	public long getExpansionFileSize(int index) { return -1; }

	public String getExpansionURL(int index) { return null; }
}
