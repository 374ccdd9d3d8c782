// Stand-in for the Samsung IAP item-list listener (obfuscated).
package com.sec.android.iap.lib.b;

import com.sec.android.iap.lib.c.b_2;

import java.util.ArrayList;

public interface c_2 {
	void a(b_2 error, ArrayList<com.sec.android.iap.lib.c.c_2> items);
}
