/*
 * Names the two play modes, autoplay and drag.
 */
package com.dalmevia.prettyPetSalon.generated;

public enum GAME_MODE {
	AUTOPLAY_MODE, DRAG_MODE
}
