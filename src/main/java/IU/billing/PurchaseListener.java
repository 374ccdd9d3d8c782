/*
 * Callbacks for in-app purchasing outcomes: failures of user-id, item-data, purchase and
 * purchase-updates requests, item data, unavailable SKUs and already-owned items;
 * AmazonPurchaseObserver implements it and calls itself through it.
 */
package IU.billing;

import com.amazon.inapp.purchasing.Item;

import java.util.Map;
import java.util.Set;

public interface PurchaseListener {

	void onUserIdFailed(String requestId);

	void onAlreadyEntitled(String userId, String sku);

	void onItemDataSuccess(Map<String, Item> items);

	void onUnavailableSkus(Set<String> skus);

	void onItemDataFailed(String requestId);

	void onInvalidSku(String userId, String sku);

	void onPurchaseUpdatesFailed(String requestId);

	void onPurchaseFailed(String requestId, String sku);
}
