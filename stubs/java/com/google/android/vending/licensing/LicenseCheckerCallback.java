// Stand-in for the Google Play licence library (LVL) callback.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);
	void dontAllow(int reason);
	void applicationError(int errorCode);
}
