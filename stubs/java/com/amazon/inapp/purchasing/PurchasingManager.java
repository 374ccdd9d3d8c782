// Stand-in for the Amazon In-App Purchasing SDK v1: answers unpaid unless a test calls setPaid.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
	private static final Map<String, String> paid = new HashMap<>();
	private static final String USER = UUID.randomUUID().toString();
	private static BasePurchasingObserver observer;

	/** Test hook: the sku counts as bought at the given price; a null price takes it back. */
	public static void setPaid(String sku, String price) {
		if (price == null) paid.remove(sku); else paid.put(sku, price);
	}

	public static void registerObserver(BasePurchasingObserver o) {
		observer = o;
		// The stub always reports false for sandbox mode; the SDK passes whether it is actually
		// running in its sandbox.
		deliver(() -> o.onSdkAvailable(false));
	}

	public static String initiateGetUserIdRequest() {
		String id = UUID.randomUUID().toString();
		deliver(() -> observer.onGetUserIdResponse(new GetUserIdResponse(id, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER)));
		return id;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		String id = UUID.randomUUID().toString();
		Set<Receipt> receipts = new HashSet<>();
		for (String sku : paid.keySet()) receipts.add(new Receipt(sku, UUID.randomUUID().toString()));
		deliver(() -> observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, USER, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts, new HashSet<>())));
		return id;
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		String id = UUID.randomUUID().toString();
		Map<String, Item> items = new HashMap<>();
		Set<String> unavailable = new HashSet<>();
		for (String sku : skus) {
			if (paid.containsKey(sku)) items.put(sku, new Item(sku, paid.get(sku))); else unavailable.add(sku);
		}
		ItemDataResponse.ItemDataRequestStatus status = unavailable.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
		deliver(() -> observer.onItemDataResponse(new ItemDataResponse(id, status, items, unavailable)));
		return id;
	}

	public static String initiatePurchaseRequest(String sku) {
		String id = UUID.randomUUID().toString();
		// No purchase dialog appears here: only skus given a price through setPaid succeed,
		// whereas the SDK shows its own purchase screen to the user.
		boolean ok = paid.containsKey(sku);
		Receipt receipt = ok ? new Receipt(sku, UUID.randomUUID().toString()) : null;
		deliver(() -> observer.onPurchaseResponse(new PurchaseResponse(id, USER,
				ok ? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL : PurchaseResponse.PurchaseRequestStatus.FAILED, receipt)));
		return id;
	}

	private static void deliver(Runnable r) {
		if (observer != null) new Handler(Looper.getMainLooper()).post(r);
	}
}
