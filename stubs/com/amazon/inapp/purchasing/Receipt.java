// Stand-in for Amazon's in-app purchasing library: a purchase receipt (never made here).
package com.amazon.inapp.purchasing;

public interface Receipt {
	String getSku();
	Item.ItemType getItemType();
	String getPurchaseToken();
	SubscriptionPeriod getSubscriptionPeriod();
}
