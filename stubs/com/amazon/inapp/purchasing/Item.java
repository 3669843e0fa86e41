// Stand-in for Amazon's in-app purchasing library: a store item (never made here).
package com.amazon.inapp.purchasing;

public interface Item {
	enum ItemType { CONSUMABLE, SUBSCRIPTION }

	String getSku();
	String getPrice();
	String getTitle();
}
