// Stand-in for Amazon's in-app purchasing library: no Amazon store here, so every request is answered FAILED, later, on the main thread.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.function.Consumer;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static int lastRequestId = 0;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	/**
	 * The SKU is ignored; Amazon's library asks the store for that item.
	 */
	public static String initiatePurchaseRequest(String sku) {
		String requestId = newRequestId();
		answer(o -> o.onPurchaseResponse(new PurchaseResponse(requestId)));
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		String requestId = newRequestId();
		answer(o -> o.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId)));
		return requestId;
	}

	/**
	 * The SKUs are ignored, and the answer lists no items.
	 */
	public static String initiateItemDataRequest(Set<String> skus) {
		answer(o -> o.onItemDataResponse(new ItemDataResponse()));
		return newRequestId();
	}

	private static synchronized String newRequestId() {
		return Integer.toString(++lastRequestId);
	}

	private static void answer(Consumer<BasePurchasingObserver> response) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (observer != null)
				response.accept(observer);
		});
	}
}
