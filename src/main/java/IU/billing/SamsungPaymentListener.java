package IU.billing;

import IU.download.StringCallback;

import com.sec.android.iap.lib.b.e_2;
import com.sec.android.iap.lib.c.b_2;

/**
 * Error code 0 is a payment made; anything else (cancelled, failed) changes nothing.
 */
class SamsungPaymentListener implements e_2 {
	final SamsungBilling outer;
	final StringCallback uiHandler;

	SamsungPaymentListener(SamsungBilling outer, StringCallback uiHandler) {
		this.outer = outer;
		this.uiHandler = uiHandler;
	}

	@Override
	public void a(b_2 error, com.sec.android.iap.lib.c.e_2 purchase) {
		if (error.a() == 0) {
			// Grants outer.sku, so it must still hold the key asked for. On any other code the UI
			// gets no message.
			outer.grant(outer.sku);
			uiHandler.sendMessage(outer.sku);
		}
	}
}
