/*
 * Grants every item from the Samsung inbox through SamsungBilling, but only while the error code
 * is 0. After that, the UI callback always receives an empty string.
 */
package IU.billing;

import IU.download.StringCallback;

import com.sec.android.iap.lib.b.a_2;
import com.sec.android.iap.lib.c.b_2;
import com.sec.android.iap.lib.c.e_2;

import java.util.ArrayList;

/**
 * Restore: grants every item in the inbox, then tells the UI.
 */
class SamsungInboxListener implements a_2 {
	final SamsungBilling outer;
	final StringCallback uiHandler;

	SamsungInboxListener(SamsungBilling outer, StringCallback uiHandler) {
		this.outer = outer;
		this.uiHandler = uiHandler;
	}

	@Override
	public void a(b_2 error, ArrayList<e_2> items) {
		// When error.a() is non-zero, no item is granted, yet the empty message below is still
		// sent.
		for (int i = 0; error.a() == 0 && i < items.size(); i++) outer.grant(items.get(i).getItemId());
		uiHandler.sendMessage("");
	}
}
