/*
 * Declaration order matters, because GameConstant's staff tables are indexed by these ordinals.
 */
package com.dalmevia.prettyPetSalon.generated;

public enum STAFF_TYPE {
	STAFF1, STAFF2, STAFF3, STAFF4, STAFF5, STAFF6, STAFF7
}
