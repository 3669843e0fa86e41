package com.dalmevia.prettyPetSalon;

/**
 * Told which tab of a CCTabBar the player tapped (0 staff, 1 device, 2 store, 3 pet-point transfer).
 */
public interface CCTabBarDelegate {
	public void ccTabBar(CCTabBar tab_bar, int tab_index);
}
