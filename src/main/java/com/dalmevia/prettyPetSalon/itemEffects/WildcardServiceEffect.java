package com.dalmevia.prettyPetSalon.itemEffects;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.iPhoneToAndroid.NSDictionary;

/**
 * Wildcard service: any station serves any service while it lasts.
 */
public class WildcardServiceEffect extends ItemEffect {
	public float effectDuration() {
		return GameConstant.ITEM_EFFECT_DURATION;
	}

	public boolean isWildcard() {
		return true;
	}

	// the store item: a pack of consumables for the item bar's "WildcardBonus" button
	public static NSDictionary purchaseData() {
		return NSDictionary.dictionaryWithObjectsAndKeys(
				"uid", "WildcardBonus",
				"name", "Wildcard Service",
				"desc", String.format("Any station serves any pet\nfor %d seconds.", (int) GameConstant.ITEM_EFFECT_DURATION),
				"type", "consumable",
				"cost", GameConstant.CONSUMABLE_COST,
				"cost_type", "gc",
				"data", NSDictionary.dictionaryWithObjectsAndKeys("thumb", "sp_wildcard.png", "qty", GameConstant.CONSUMABLE_QTY));
	}
}
