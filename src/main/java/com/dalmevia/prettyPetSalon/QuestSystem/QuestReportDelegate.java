package com.dalmevia.prettyPetSalon.QuestSystem;

/**
 * Told when the player closes a quest report.
 */
public interface QuestReportDelegate {
	void didDismissQuestReport(QuestReport pQuestReport);
}
