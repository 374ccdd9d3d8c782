// Stand-in for the Samsung IAP inbox-list listener (obfuscated).
package com.sec.android.iap.lib.b;

import com.sec.android.iap.lib.c.b_2;
import com.sec.android.iap.lib.c.e_2;

import java.util.ArrayList;

public interface a_2 {
	void a(b_2 error, ArrayList<e_2> items);
}
