// Stand-in for Amazon's in-app purchasing library: item data answer (always FAILED here).
package com.amazon.inapp.purchasing;

import java.util.HashMap;
import java.util.Map;

public class ItemDataResponse {
	public enum ItemDataRequestStatus { FAILED }

	ItemDataResponse() {
	}

	public ItemDataRequestStatus getItemDataRequestStatus() {
		return ItemDataRequestStatus.FAILED;
	}

	public Map<String, Item> getItemData() {
		return new HashMap<String, Item>();
	}
}
