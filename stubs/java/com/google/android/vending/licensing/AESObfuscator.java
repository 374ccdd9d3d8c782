// Stand-in for the Google Play licence library (LVL) obfuscator: nothing is stored, so nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {}
}
