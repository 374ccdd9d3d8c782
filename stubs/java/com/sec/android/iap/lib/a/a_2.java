// Stand-in for the Samsung IAP helper (obfuscated): answers unpaid unless a test calls setPaid.
package com.sec.android.iap.lib.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.iap.lib.c.b_2;
import com.sec.android.iap.lib.c.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class a_2 {
	private static final Set<String> paid = new LinkedHashSet<>();
	private static final Map<String, String> prices = new LinkedHashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** getInstance */
	public static a_2 a(Context context, int mode) {
		return new a_2();
	}

	/** Test hook: these item ids (and no others) count as bought. */
	public static void setPaid(String... itemIds) {
		paid.clear();
		paid.addAll(Arrays.asList(itemIds));
	}

	/** Test hook: the item's price in the item list; a null price takes it out. */
	public static void setPrice(String itemId, String price) {
		if (price == null) prices.remove(itemId); else prices.put(itemId, price);
	}

	/** getItemList: the priced items, entries start..end (1-based). */
	public void a(String itemGroupId, int start, int end, String itemType, com.sec.android.iap.lib.b.c_2 listener) {
		ArrayList<com.sec.android.iap.lib.c.c_2> items = new ArrayList<>();
		for (Map.Entry<String, String> e : prices.entrySet()) items.add(new com.sec.android.iap.lib.c.c_2(e.getKey(), e.getValue()));
		int n = items.size();
		// Items come only from setPrice here; the real helper asks the store.
		ArrayList<com.sec.android.iap.lib.c.c_2> page = new ArrayList<>(items.subList(Math.min(start - 1, n), Math.min(end, n)));
		main.post(() -> listener.a(new b_2(0, ""), page));
	}

	/** getItemInboxList: the bought items, entries start..end (1-based). */
	public void a(String itemGroupId, int start, int end, String startDate, String endDate, com.sec.android.iap.lib.b.a_2 listener) {
		ArrayList<e_2> items = new ArrayList<>();
		// A fresh purchase id on every call, unlike the store's fixed ids.
		for (String id : paid) items.add(new e_2(id, UUID.randomUUID().toString()));
		int n = items.size();
		ArrayList<e_2> page = new ArrayList<>(items.subList(Math.min(start - 1, n), Math.min(end, n)));
		main.post(() -> listener.a(new b_2(0, ""), page));
	}

	/** startPayment: bought only if paid, otherwise cancelled (error 1). */
	public void a(String itemGroupId, String itemId, boolean showSuccessDialog, com.sec.android.iap.lib.b.e_2 listener) {
		boolean ok = paid.contains(itemId);
		main.post(() -> listener.a(ok ? new b_2(0, "") : new b_2(1, "Payment is cancelled."),
				ok ? new e_2(itemId, UUID.randomUUID().toString()) : null));
	}
}
