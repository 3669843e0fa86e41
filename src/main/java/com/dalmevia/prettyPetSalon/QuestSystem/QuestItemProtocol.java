package com.dalmevia.prettyPetSalon.QuestSystem;

/**
 * What a quest asks of the game (the shop): the values its prerequisite and condition name, and
 * the reward when it is met at the end of the day.
 */
public interface QuestItemProtocol {
	// "serve", "income", "angry", "fast", "level", "day"
	int questValueNamed(String name);

	// rewardKind "money" or "pp"
	void questDidComplete(QuestItem quest, String rewardKind, int amount);
}
