/*
 * Connects the Amazon in-app purchasing library to StatusStore. It registers itself as the
 * library's observer, sends item-data, user-id, purchase and purchase-updates requests, and turns
 * the asynchronous responses into price callbacks, StatusStore grants, toasts and uiHandler
 * messages. A restore runs restorePurchases, then onGetUserIdResponse, then
 * onPurchaseUpdatesResponse, then processReceipts. A purchase runs purchaseSku, then
 * onPurchaseResponse, then an AmazonIapManager task that reports back through onResult, plus an
 * item-data request whose one-item answer gives that task its price.
 */
package IU.billing;

import android.util.Log;
import android.widget.Toast;

import LORLEVIO.Util.AppState;

import app.registry.StatusStore;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.R;

import iap.AmazonIapManager;
import iap.ProductCallback;
import iap.ProductPriceManager;
import iap.ResultListener;

import IU.download.StringCallback;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.GetUserIdResponse.GetUserIdRequestStatus;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.ItemDataResponse.ItemDataRequestStatus;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseResponse.PurchaseRequestStatus;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonPurchaseObserver extends BasePurchasingObserver implements PurchaseListener, ResultListener {
	private String userId;
	/**
	 * SKU passed to purchaseSku; the non-successful branches of onPurchaseResponse read no receipt
	 * and report this value instead, and onResult resets it to an empty string.
	 */
	private String currentSku;
	/**
	 * Task for the latest successful purchase; null until the first one, and onItemDataSuccess
	 * passes it the price when a one-item response arrives.
	 */
	private AmazonIapManager purchaseTask;
	private StringCallback uiHandler;
	/**
	 * Always this object, since it is private and set only in the constructor, so every listener
	 * call below runs this class's own handler methods.
	 */
	private PurchaseListener listener;
	/**
	 * Pending loadPrices callback; onItemDataSuccess or onItemDataFailed calls it at most once and
	 * then clears it.
	 */
	private ProductCallback priceCallback;

	public AmazonPurchaseObserver(ContainerActivity activity, StringCallback uiHandler) {
		super(activity);
		this.uiHandler = uiHandler;
		listener = this;
		// Registers this instance so the library's responses arrive at the on...Response methods
		// below.
		PurchasingManager.registerObserver(this);
	}

	public void loadPrices(ProductCallback callback) {
		// Stored before the request so the asynchronous item-data response can find it; a second
		// loadPrices before that response replaces the first callback, which is then never called.
		priceCallback = callback;
		// Asks for item data on every SKU that ProductPriceManager lists from StatusStore.
		PurchasingManager.initiateItemDataRequest(new HashSet<String>(ProductPriceManager.skus(StatusStore.getInstance())));
	}

	public void restorePurchases() {
		Log.i("AmazonIAP", "restore InitBillingData()");
		// Starts the restore chain: a successful user-id response asks for all purchase updates,
		// and their receipts go to processReceipts.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		Log.i("AmazonIAP", "onSdkAvailable: isSandboxMode: " + isSandboxMode);
	}

	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		Log.i("AmazonIAP", "onGetUserIdResponse: requestId (" + getUserIdResponse.getRequestId() + ") userIdRequestStatus: "
				+ getUserIdResponse.getUserIdRequestStatus() + ")");
		final GetUserIdRequestStatus status = getUserIdResponse.getUserIdRequestStatus();

		switch (status) {
		case SUCCESSFUL:
			final String userId = getUserIdResponse.getUserId();
			Log.i("AmazonIAP", "onGetUserIdResponse: save userId (" + userId + ") as current user");
			this.userId = userId;
			// Offset.BEGINNING asks for the purchase history from its start, so a restore sees
			// every receipt rather than only recent ones.
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
			break;

		case FAILED:
			Log.i("AmazonIAP", "onGetUserIdResponse: FAILED");
			// Since listener is this, a failure here is only logged by onUserIdFailed; no toast is
			// shown and the restore stops.
			listener.onUserIdFailed(getUserIdResponse.getRequestId());
			break;
		}
	}

	@Override
	public void onUserIdFailed(String requestId) {
		Log.i("AmazonIAP", "onGetUserIdResponseFailed for requestId (" + requestId + ")");
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {

		final ItemDataRequestStatus status = itemDataResponse.getItemDataRequestStatus();
		Log.i("AmazonIAP", "onItemDataResponse: itemDataRequestStatus (" + status + ")");

		switch (status) {

		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS: {
			final Set<String> unavailableSkus = itemDataResponse.getUnavailableSkus();
			Log.i("AmazonIAP", "onItemDataResponse: " + unavailableSkus.size() + " unavailable skus");
			if (!unavailableSkus.isEmpty()) {
				Log.i("AmazonIAP", "onItemDataResponse: call onItemDataResponseUnavailableSkus");
				// Unavailable SKUs are only logged by onUnavailableSkus; nothing here disables
				// them.
				listener.onUnavailableSkus(unavailableSkus);
			}
		}
		// falls through to report the available items as well

		case SUCCESSFUL: {
			Log.d("AmazonIAP", "onItemDataResponse: successful.  The item data map in this response includes the valid SKUs");
			Map<String, Item> items = itemDataResponse.getItemData();
			// Both full and partial success end here, so a pending price callback is served in
			// either case.
			listener.onItemDataSuccess(items);
			break;
		}
		case FAILED:
			Log.d("AmazonIAP", "onItemDataResponse: failed, should retry request");
			// Routed so that a pending price callback receives null instead of never being called.
			listener.onItemDataFailed(itemDataResponse.getRequestId());
			break;
		}
	}

	@Override
	public void onItemDataFailed(String requestId) {
		Log.i("AmazonIAP", "onItemDataResponseFailed: for requestId (" + requestId + ")");
		// Null tells the price caller that loading failed; clearing the field keeps a later
		// response from calling it a second time.
		if (priceCallback != null) priceCallback.onProductLoaded(null);
		priceCallback = null;
	}

	@Override
	public void onItemDataSuccess(Map<String, Item> items) {
		if (priceCallback != null) {
			java.util.HashMap<String, String> prices = new java.util.HashMap<String, String>();
			// Maps each SKU to the library's price string; for example, an item map with two SKUs
			// gives a two-entry price map for ProductPriceManager.
			for (Map.Entry<String, Item> entry : items.entrySet()) prices.put(entry.getKey(), entry.getValue().getPrice());
			new ProductPriceManager().loadPrices(prices, priceCallback);
			priceCallback = null;
		}
		// A one-item map is taken as the answer to the request onPurchaseResponse makes for the
		// purchased SKU, so its price goes to purchaseTask; a price load that returns one item
		// also lands here, after its callback has been served above.
		if (items.size() == 1) {
			if (purchaseTask != null) {
				for (Map.Entry<String, Item> entry : items.entrySet()) {

					String sku = entry.getKey();
					Item item = entry.getValue();
					purchaseTask.setPrice(item.getPrice());
					Log.i("AmazonIAP", "onItemDataResponseSuccessful: sku (" + sku + ") item (" + item + ")");
				}
			}
		}
	}

	@Override
	public void onUnavailableSkus(Set<String> skus) {
		Log.i("AmazonIAP", "onItemDataResponseSuccessfulWithUnavailableSkus: for (" + skus.size() + ") unavailableSkus");
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		final String requestId = purchaseResponse.getRequestId();
		final String userId = purchaseResponse.getUserId();
		final PurchaseRequestStatus status = purchaseResponse.getPurchaseRequestStatus();

		Log.i("AmazonIAP", "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

		switch (status) {

		case SUCCESSFUL:
			final Receipt receipt = purchaseResponse.getReceipt();
			Log.i("AmazonIAP", "onPurchaseResponse: receipt itemType (" + receipt.getItemType() + ") SKU (" + receipt.getSku() + ")");

			Log.i("AmazonIAP", "onPurchaseResponse: call savePurchaseReceipt for requestId (" + purchaseResponse.getRequestId() + ")");
			// A new task for each successful purchase; it is assigned before the item-data request
			// below so that the one-item response can reach it through setPrice.
			purchaseTask = new AmazonIapManager();
			// Passing this as the ResultListener makes the task's outcome come back through
			// onResult.
			purchaseTask.startPurchase(receipt.getPurchaseToken(), userId, receipt.getSku(), requestId, this);
			Set<String> skus = new HashSet<String>();
			skus.add(receipt.getSku());

			// Data on only the purchased SKU makes onItemDataSuccess see a one-item map and set
			// the task's price.
			PurchasingManager.initiateItemDataRequest(skus);
			break;

		case ALREADY_ENTITLED:
			Log.i("AmazonIAP", "onPurchaseResponse: already entitled so remove purchase request from local storage");
			// onAlreadyEntitled calls restorePurchases, so an already-owned SKU is granted from
			// the purchase history rather than from this response.
			listener.onAlreadyEntitled(userId, currentSku);
			break;

		case INVALID_SKU:
			Log.i("AmazonIAP", "onPurchaseResponse: invalid SKU! Should never get here, onItemDataResponse should have disabled buy button already.");
			// onInvalidSku shows a toast naming currentSku.
			listener.onInvalidSku(userId, currentSku);
			break;

		case FAILED:
			Log.i("AmazonIAP", "onPurchaseResponse: failed so remove purchase request from local storage");
			// Only logged by onPurchaseFailed; the user gets no message.
			listener.onPurchaseFailed(requestId, currentSku);
			break;
		}
	}

	@Override
	public void onPurchaseFailed(String requestId, String sku) {
		Log.i("AmazonIAP", "onPurchaseResponseFailed: for requestId (" + requestId + ") sku (" + sku + ")");
	}

	@Override
	public void onAlreadyEntitled(String userId, String sku) {
		Log.i("AmazonIAP", "onPurchaseResponseAlreadyEntitled: for userId (" + userId + ") sku (" + sku + ")");
		restorePurchases();
	}

	@Override
	public void onInvalidSku(String userId, String sku) {
		Log.i("AmazonIAP", "onPurchaseResponseInvalidSKU: for userId (" + userId + ") sku (" + sku + ")");
		Toast.makeText(AppState.getInstance().container, "Purchase Invalid SKU : (sku: " + currentSku + ")", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {

		final String userId = purchaseUpdatesResponse.getUserId();
		final PurchaseUpdatesRequestStatus status = purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus();
		Log.i("AmazonIAP", "onPurchaseUpdatesResponse: userId (" + userId + ") purchaseUpdatesRequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			// Revoked SKUs are counted in the log but not removed from StatusStore.
			final Set<String> revokedSkus = purchaseUpdatesResponse.getRevokedSkus();
			final Set<Receipt> receipts = purchaseUpdatesResponse.getReceipts();
			Log.i("AmazonIAP", "onPurchaseUpdatesResponse: (" + receipts.size() + ") receipts and (" + revokedSkus.size() + ") revoked SKUs");
			processReceipts(receipts);
			break;

		case FAILED:
			Log.i("AmazonIAP", "onPurchaseUpdatesResponse: FAILED: response: " + purchaseUpdatesResponse);
			// Ends in a toast from onPurchaseUpdatesFailed asking the user to try again later.
			listener.onPurchaseUpdatesFailed(purchaseUpdatesResponse.getRequestId());
			break;
		}
	}

	/**
	 * Grants every catalog entry whose market key appears among the receipts,
	 * then notifies the UI.
	 */
	public void processReceipts(final Set<Receipt> receipts) {

		try {
			JSONArray bundles = StatusStore.getInstance().getAllBundles();
			if (bundles != null) {
				// Each bundle gets at most one grant: season pack key first, then season key, then
				// plain market key, and a later key is not checked once an earlier one matches.
				// For example, a bundle whose season_marketkey and marketkey both have receipts
				// gets only grantSeason.
				for (int i = 0; i < bundles.length(); i++) {
					JSONObject item = bundles.getJSONObject(i);

					// getString throws JSONException when a key is missing, which ends the whole
					// loop, so bundles after that entry are not granted.
					if (containsSku(receipts, item.getString("season_pack_marketkey"))) {
						grantSeasonPack(item.getString("season_pack_marketkey"));
					} else if (containsSku(receipts, item.getString("season_marketkey"))) {
						grantSeason(item.getString("season_marketkey"));
					} else if (containsSku(receipts, item.getString("marketkey"))) {
						grantMarketItem(item.getString("marketkey"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the try block, so the toast and the empty uiHandler message are sent even
		// when bundles is null or parsing stopped early.
		Toast.makeText(AppState.getInstance().container, AppState.getInstance().container.getString(R.string.check_purchase), Toast.LENGTH_LONG).show();
		uiHandler.sendMessage("");
	}

	public boolean containsSku(Set<Receipt> receipts, String sku) {
		for (Receipt receipt : receipts) {
			// Letter case is ignored, so receipt SKUs that differ only in case still match; a null
			// sku or an empty receipt set gives false.
			if (receipt.getSku().equalsIgnoreCase(sku))
				return true;
		}
		return false;
	}

	/**
	 * Each grant helper writes one kind of key into StatusStore: full package, season pack or
	 * bundle.
	 */
	private void grantSeasonPack(final String subscriptionToken) {
		StatusStore.getInstance().updateFullPackage(subscriptionToken);
	}

	private void grantSeason(final String subscriptionToken) {
		StatusStore.getInstance().updateSeasonPack(subscriptionToken);
	}

	private void grantMarketItem(final String subscriptionToken) {
		StatusStore.getInstance().updateBundle(subscriptionToken);

	}

	@Override
	public void onPurchaseUpdatesFailed(String requestId) {
		Log.i("AmazonIAP", "onPurchaseUpdatesResponseFailed: for requestId (" + requestId + ")");
		Toast.makeText(AppState.getInstance().container, "Restore Failed: Please start again in a few minutes", Toast.LENGTH_LONG).show();
	}

	public void purchaseSku(String sku) {
		// Set before the request because the response handlers read currentSku, not the response,
		// for every non-successful outcome.
		currentSku = sku;
		// The answer arrives later in onPurchaseResponse; the returned request id is only logged.
		final String requestId = PurchasingManager.initiatePurchaseRequest(sku);

		Log.i("AmazonIAP", "onBuyAccessToLevel2Click: requestId (" + requestId + ") ");

	}

	/* (non-Javadoc)
	 * @see iap.ResultListener#onResult(int, java.lang.String)
	 */
	@Override
	public void onResult(int status, String jsonResult) {
		// Status 1000 grants jsonResult as a key and forwards it to uiHandler, status 20000 only
		// clears currentSku, and any other status is ignored and leaves currentSku set.
		switch (status) {
		case 1000: // check if market item
			grantPurchase(jsonResult);
			uiHandler.sendMessage(jsonResult);
			currentSku = "";

			break;
		case 20000:
			currentSku = "";
			break;
		}
	}

	/**
	 * Checks the key against StatusStore as a full season key, then a season key, then a plain
	 * market key, and grants the first match; it returns false and changes nothing when none
	 * matches.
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
}
