// Stand-in for the Google Play licence library (LVL) checker: always refuses.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {}

	public void checkAccess(LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.dontAllow(Policy.NOT_LICENSED));
	}
}
