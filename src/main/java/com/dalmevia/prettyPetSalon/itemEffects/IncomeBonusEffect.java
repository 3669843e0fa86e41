package com.dalmevia.prettyPetSalon.itemEffects;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.iPhoneToAndroid.NSDictionary;

/**
 * Income bonus: customers pay more while it lasts.
 */
public class IncomeBonusEffect extends ItemEffect {
	public float effectDuration() {
		return GameConstant.ITEM_EFFECT_DURATION;
	}

	public float incomeFactor() {
		return GameConstant.INCOME_BONUS_FACTOR;
	}

	// the store item: a pack of consumables for the item bar's "IncomeBonus" button
	public static NSDictionary purchaseData() {
		return NSDictionary.dictionaryWithObjectsAndKeys(
				"uid", "IncomeBonus",
				"name", "Income Bonus",
				"desc", String.format("Customers pay double\nfor %d seconds.", (int) GameConstant.ITEM_EFFECT_DURATION),
				"type", "consumable",
				"cost", GameConstant.CONSUMABLE_COST,
				"cost_type", "gc",
				"data", NSDictionary.dictionaryWithObjectsAndKeys("thumb", "sp_instant2.png", "qty", GameConstant.CONSUMABLE_QTY));
	}
}
