// Stand-in for the Google Play in-app billing helper (obfuscated IabHelper): answers unpaid unless a test calls setPaid.
package com.google.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class d_2 {
	private static final Set<String> paid = new HashSet<>();
	private static final Map<String, String> prices = new HashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * The key is ignored, unlike the real IabHelper, which uses it to verify purchase signatures.
	 */
	public d_2(Context context, String base64PublicKey) {}

	/** Test hook: these skus (and no others) count as bought. */
	public static void setPaid(String... skus) {
		paid.clear();
		paid.addAll(Arrays.asList(skus));
	}

	/** Test hook: the store's price text for a sku (no sku has one otherwise). */
	public static void setPrice(String sku, String price) {
		prices.put(sku, price);
	}

	/** handleActivityResult: the stand-in opens no purchase screen, so no result is its own. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** queryInventoryAsync: the owned purchases. */
	public void a(h listener) {
		a(false, List.of(), listener);
	}

	/** queryInventoryAsync(querySkuDetails, moreSkus): the owned purchases and the known prices of the skus. */
	public void a(boolean querySkuDetails, List<String> skus, h listener) {
		Map<String, k> owned = new HashMap<>();
		for (String sku : paid) owned.put(sku, new k(sku, UUID.randomUUID().toString()));
		Map<String, String> details = new HashMap<>();
		if (querySkuDetails) for (String sku : skus) if (prices.containsKey(sku)) details.put(sku, prices.get(sku));
		main.post(() -> listener.a(new i(0), new j(owned, details)));
	}

	/** launchPurchaseFlow: bought only if paid, otherwise the user cancelled (response 1). */
	public void a(Activity activity, String sku, int requestCode, g_2 listener) {
		boolean ok = paid.contains(sku);
		main.post(() -> listener.a(new i(ok ? 0 : 1), ok ? new k(sku, UUID.randomUUID().toString()) : null));
	}
}
