// Stand-in for Amazon's in-app purchasing library: the observer that PurchasingManager answers.
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public void onSdkAvailable(boolean isSandboxMode) {}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {}
}
