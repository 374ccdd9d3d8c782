// Stand-in for the Amazon In-App Purchasing SDK v1 item data response.
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public class ItemDataResponse {
	public enum ItemDataRequestStatus { SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED }

	private final String requestId;
	private final ItemDataRequestStatus status;
	private final Map<String, Item> items;
	private final Set<String> unavailable;

	ItemDataResponse(String requestId, ItemDataRequestStatus status, Map<String, Item> items, Set<String> unavailable) {
		this.requestId = requestId;
		this.status = status;
		this.items = items;
		this.unavailable = unavailable;
	}

	public String getRequestId() { return requestId; }
	public ItemDataRequestStatus getItemDataRequestStatus() { return status; }
	public Map<String, Item> getItemData() { return items; }
	public Set<String> getUnavailableSkus() { return unavailable; }
}
