/*
 * Names the program's states: none, main menu, loading and shop.
 */
package com.dalmevia.prettyPetSalon.generated;

public enum PROGRAM_STATE {
	NONE_STATE, MAINMENU, LOADING, SHOP
}
