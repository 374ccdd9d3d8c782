package iap;

import taltemex.cont.dibo_tv.ContainerActivity;

import com.google.a.k;

/**
 * Checks the receipt of a finished store purchase (Amazon: token, user and sku; Google: the
 * purchase) and reports the bought market key with 1000, or 20000 when the receipt is incomplete.
 */
public class AmazonIapManager {
	private String price = "";

	public AmazonIapManager() {
	}

	public AmazonIapManager(ContainerActivity activity, ProductPriceManager priceManager) {
	}

	/** The price the store gave for the bought item. */
	public void setPrice(String price) {
		this.price = price;
	}

	public void startPurchase(String token, String userId, String sku, String requestId, ResultListener listener) {
		// A missing user or request id counts as having no token and reports 20000.
		report(userId == null || requestId == null ? null : token, sku, listener);
	}

	public void startValidation(k purchase, ResultListener listener) {
		// A null purchase reports 20000 without calling getToken.
		report(purchase == null ? null : purchase.getToken(), purchase == null ? null : purchase.getSku(), listener);
	}

	private void report(String token, String sku, ResultListener listener) {
		boolean valid = token != null && token.length() > 0 && sku != null && sku.length() > 0;
		// On failure the key is the empty string, never null.
		listener.onResult(valid ? 1000 : 20000, valid ? sku : "");
	}
}
