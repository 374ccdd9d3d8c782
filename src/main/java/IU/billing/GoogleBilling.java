/*
 * Runs purchases, price loading and restore through a d_2 client and grants bought keys in
 * StatusStore. startPurchase stores pendingSku and calls client.a with the activity, SKU, 10001
 * and this once the shared ProductPriceManager has loaded; otherwise it only starts loading. The
 * g_2 callback a(i, k) sends code 7 to the owned-item listener and otherwise starts an
 * AmazonIapManager validation. That validation's outcome returns through onResult, which grants
 * the key and notifies uiHandler.
 */
package IU.billing;

import LORLEVIO.Manager.BmaManager;

import IU.bundle.ShopPopup;

import IU.download.StringCallback;

import scene.Util.ToastHelper;

import app.registry.StatusStore;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.R;

import iap.AmazonIapManager;
import iap.ProductCallback;
import iap.ProductPriceManager;
import iap.ResultListener;

import com.google.a.d_2;
import com.google.a.g_2;
import com.google.a.h;
import com.google.a.i;
import com.google.a.k;

public class GoogleBilling extends ContainerHolder implements ResultListener, g_2 {
	h inventoryListener;
	h ownedItemListener;
	private d_2 client;
	private StringCallback uiHandler;
	private ContainerActivity containerActivity;
	private ProductPriceManager helper;
	private String pendingSku;

	public GoogleBilling(ContainerActivity activity, StringCallback uiHandler) {
		containerActivity = activity;
		this.uiHandler = uiHandler;
		client = new d_2(activity, "YOUR_BASE64_PUBLIC_KEY");
		helper = new ProductPriceManager();
		// Both fields hold one OwnedItemListener built with this and uiHandler, so restore and the
		// code 7 branch of a(i, k) report to the same handler.
		inventoryListener = ownedItemListener = new OwnedItemListener(this, uiHandler);
	}

	private void grantSeasonPack(final String subscriptionToken) {
		StatusStore.getInstance().updateFullPackage(subscriptionToken);
	}

	private void grantSeason(final String subscriptionToken) {
		StatusStore.getInstance().updateSeasonPack(subscriptionToken);
	}

	private void grantMarketItem(final String subscriptionToken) {

		StatusStore.getInstance().updateBundle(subscriptionToken);
	}

	public d_2 getClient() {
		return client;
	}

	/**
	 * Grants only the first match in the order full season, season, plain market key, and returns
	 * false when no key matches.
	 */
	public boolean grantPurchase(final String subscriptionToken) {
		if (StatusStore.getInstance().hasFullSeasonMarketKey(subscriptionToken)) {
			grantSeasonPack(subscriptionToken);
			return true;
		} else if (StatusStore.getInstance().hasSeasonMarketKey(subscriptionToken)) {
			grantSeason(subscriptionToken);

			return true;
		} else if (StatusStore.getInstance().hasMarketKey(subscriptionToken)) {
			grantMarketItem(subscriptionToken);
			return true;
		}
		return false;
	}

	public ProductPriceManager getHelper() {
		return helper;
	}

	@Override
	public void onResult(int status, String jsonResult) {
		switch (status) {
		case 1000: // check if market item
			// A null or empty result grants nothing and leaves pendingSku as it was.
			if (jsonResult != null && jsonResult.length() > 0) {
				grantPurchase(jsonResult);
				uiHandler.sendMessage(jsonResult);
				pendingSku = "";
			}
			ShopPopup popup = BmaManager.getInstance().popup;
			break;
		case 20000:
			// Status 20000 shows the account toast, closes the shop popup if one is open and
			// clears pendingSku; any other status is ignored.
			ToastHelper.getInstance().showToast(R.string.google_account);
			if (BmaManager.getInstance().popup != null) {
				BmaManager.getInstance().popup.dismiss();
			}
			pendingSku = "";
			break;
		}
	}

	public void loadPrices(ProductCallback callback) {
		try {
			// Prices that are already loaded are returned at once with the helper itself;
			// otherwise the helper loads and calls back. Both catch blocks call client.a(10001,
			// -1, null) and show the account toast.
			if (!helper.isLoaded()) {
				helper.loadWithCallback(client, StatusStore.getInstance(), true, callback);
			} else {
				callback.onProductLoaded(helper);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			client.a(10001, -1, null);
			ToastHelper.getInstance().showToast(R.string.google_account);
		} catch (Exception e) {
			e.printStackTrace();
			client.a(10001, -1, null);
			ToastHelper.getInstance().showToast(R.string.google_account);
		}

	}

	@Override
	public void a(i result, k response) {
		if (result.d()) {
			// When result.d() is true, only code 7 is acted on and every other code is dropped
			// without a message.
			switch (result.a()) {
			case 7: // item already owned
				client.a(ownedItemListener);
				break;
			}
		} else {
			AmazonIapManager task = new AmazonIapManager(containerActivity, helper);
			// Validation uses the shared helper and reports to onResult through this.
			task.startValidation(response, this);
		}
	}

	public void startPurchase(String sku) {

		pendingSku = sku;
		try {
			// When prices are not loaded, this call only starts loading and no purchase begins,
			// though pendingSku still holds the SKU.
			if (helper.isLoaded()) {
				client.a(containerActivity, pendingSku, 10001, this);
			} else {
				helper.load(client, StatusStore.getInstance(), true);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			client.a(10001, -1, null);
			ToastHelper.getInstance().showToast(R.string.google_account);
		} catch (Exception e) {
			e.printStackTrace();
			client.a(10001, -1, null);
			ToastHelper.getInstance().showToast(R.string.google_account);

		}
	}

	public void restorePurchases() {
		client.a(inventoryListener);
	}
}
