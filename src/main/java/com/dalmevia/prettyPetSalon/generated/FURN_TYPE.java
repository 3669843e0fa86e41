/*
 * Declaration order matters, because GameConstant's furniture tables are indexed by these
 * ordinals.
 */
package com.dalmevia.prettyPetSalon.generated;

public enum FURN_TYPE {
	SOFA, BATH, DRYING, HAIRCUT, FACIAL, MASSAGE, MUSIC_PLAYER, FLEA_TREATMENT, COUNTER, DOORBLOCK
}
