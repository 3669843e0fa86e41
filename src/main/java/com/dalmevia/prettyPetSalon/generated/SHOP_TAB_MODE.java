package com.dalmevia.prettyPetSalon.generated;

public enum SHOP_TAB_MODE {
	SHOP_TAB_STAFF, SHOP_TAB_DEVICE;

	// tab index for CCTabBar.selectTab: staff 0, device 1
	public int toInt() { return ordinal(); }
}
