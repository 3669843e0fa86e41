package com.dalmevia.prettyPetSalon.itemEffects;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.iPhoneToAndroid.NSDictionary;

/**
 * Staff speed: the staff walk and serve faster while it lasts.
 */
public class StaffSpeedEffect extends ItemEffect {
	public float effectDuration() {
		return GameConstant.ITEM_EFFECT_DURATION;
	}

	public float staffSpeedFactor() {
		return GameConstant.STAFF_SPEED_BONUS_FACTOR;
	}

	// the store item: a pack of consumables for the item bar's "SpeedBonus" button
	public static NSDictionary purchaseData() {
		return NSDictionary.dictionaryWithObjectsAndKeys(
				"uid", "SpeedBonus",
				"name", "Staff Speed",
				"desc", String.format("Your staff work twice as fast\nfor %d seconds.", (int) GameConstant.ITEM_EFFECT_DURATION),
				"type", "consumable",
				"cost", GameConstant.CONSUMABLE_COST,
				"cost_type", "gc",
				"data", NSDictionary.dictionaryWithObjectsAndKeys("thumb", "sp_power_up.png", "qty", GameConstant.CONSUMABLE_QTY));
	}
}
