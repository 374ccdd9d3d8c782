// Stand-in for the Google Play licence library (LVL) policy type.
package com.google.android.vending.licensing;

public interface Policy {
	int NOT_LICENSED = 0x0231;
}
