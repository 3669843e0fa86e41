/*
 * Names the nine special character kinds as enum constants.
 */
package com.dalmevia.prettyPetSalon.generated;

public enum SPECIAL_CHAR_TYPE {
	RICH_LADY, KUNGFU, SMAN, ROBOTVIP, PREZ, ZOMBIE, SNOWMAN, GINGERBREAD, BOXMAN
}
