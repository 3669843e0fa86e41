/*
 * Names the shop's states; DataController.saveShopState stores the chosen constant's name.
 */
package com.dalmevia.prettyPetSalon.generated;

public enum SHOP_STATE {
	SHOP_WORKINGHOUR, SHOP_NONWORKINGHOUR
}
