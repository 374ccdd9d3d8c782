/*
 * Runs restore, price loading and purchases through a_2 instances from a_2.a(containerActivity,
 * 1), each with its own listener: SamsungInboxListener for restore, SamsungPriceListener for
 * prices and SamsungPaymentListener for purchases. The restore and purchase listeners receive this
 * and uiHandler, and grant writes matched keys into StatusStore.
 */
package IU.billing;

import app.registry.StatusStore;

import IU.download.StringCallback;
import iap.ProductCallback;

import taltemex.cont.dibo_tv.ContainerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SamsungBilling extends ContainerHolder {

	private ContainerActivity containerActivity;
	com.sec.android.iap.lib.b.a_2 request;
	public String sku;
	com.sec.android.iap.lib.b.e_2 listener;

	public SamsungBilling(ContainerActivity activity, final StringCallback uiHandler) {
		containerActivity = activity;
		listener = new SamsungPaymentListener(this, uiHandler);
		request = new SamsungInboxListener(this, uiHandler);
	}

	/**
	 * Checks the full season key, then the season key, then the plain market key, and updates only
	 * the first match; an unknown key changes nothing.
	 */
	void grant(String key) {
		StatusStore store = StatusStore.getInstance();
		if (store.hasFullSeasonMarketKey(key)) store.updateFullPackage(key);
		else if (store.hasSeasonMarketKey(key)) store.updateSeasonPack(key);
		else if (store.hasMarketKey(key)) store.updateBundle(key);
	}

	public void restorePurchases() {
		com.sec.android.iap.lib.a.a_2 mPaymentManager;
		Date d = new Date();
		// The restore range runs from the fixed start string to today's date, written as eight
		// digits for year, month and day in the default locale.
		String endDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(d);

		mPaymentManager = com.sec.android.iap.lib.a.a_2.a(containerActivity, 1);
		mPaymentManager.a("YOUR_ITEM_GROUP_ID", 1, 100, "20130510", endDate, request);

	}

	public void loadPrices(final ProductCallback callback) {
		com.sec.android.iap.lib.a.a_2.a(containerActivity, 1).a("YOUR_ITEM_GROUP_ID", 1, 100, "10", new SamsungPriceListener(callback));
	}

	public void startPurchase(String itemSku) {
		// The public sku field keeps the SKU that is passed to the purchase request.
		sku = itemSku;
		sku = itemSku.replace("", "").trim();
		com.sec.android.iap.lib.a.a_2 mPaymentManager = com.sec.android.iap.lib.a.a_2.a(containerActivity, 1);
		mPaymentManager.a("YOUR_ITEM_GROUP_ID", sku, true, listener);
	}

}
