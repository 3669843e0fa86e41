package com.dalmevia.prettyPetSalon.QuestSystem;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;

/**
 * A daily challenge from the quest list. prerequisite and condition are "name>=N" or "name<=N"
 * over the values the delegate gives (an empty prerequisite always holds); rewardcode is
 * "money:N" or "pp:N".
 */
public class QuestItem {
	public String quest_id;
	public String prerequisite;
	public String condition;
	public String rewardcode;
	public QuestItemProtocol questDelegate;
	// the player has been told that the condition is met
	public boolean notified;
	// progress text, "value/target"
	public Object currentState;

	private boolean test(String expr) {
		if (expr == null || expr.length() == 0)
			return true;
		boolean atLeast = expr.contains(">=");
		String[] parts = expr.split(atLeast ? ">=" : "<=");
		int value = questDelegate.questValueNamed(parts[0].trim());
		int target = Integer.parseInt(parts[1].trim());
		return atLeast ? value >= target : value <= target;
	}

	public boolean checkPrerequisite() {
		return test(prerequisite);
	}

	public boolean checkCondition() {
		return test(condition);
	}

	public Object checkConditionState() {
		String[] parts = condition.split(condition.contains(">=") ? ">=" : "<=");
		return questDelegate.questValueNamed(parts[0].trim()) + "/" + parts[1].trim();
	}

	// the condition is met now (during the day): tell the player once
	public void notifyQuestComplete() {
		if (!notified) {
			notified = true;
			SoundEngine.sharedManager().playSoundName("Confirm");
		}
	}

	public void notifyQuestFail() {
		notified = false;
	}

	// end of the day: the condition was met, the reward is paid
	public void markQuestComplete() {
		String[] reward = rewardcode.split(":");
		questDelegate.questDidComplete(this, reward[0], Integer.parseInt(reward[1]));
	}

	// end of the day: not met, no reward
	public void markQuestFail() {
	}

	// the challenge in words, from its condition
	public String description() {
		boolean atLeast = condition.contains(">=");
		String[] parts = condition.split(atLeast ? ">=" : "<=");
		String name = parts[0].trim();
		int n = Integer.parseInt(parts[1].trim());
		if (name.equals("serve"))
			return String.format("Serve %d happy customers today.", n);
		if (name.equals("income"))
			return String.format("Earn $%d from customers today.", n);
		if (name.equals("angry"))
			return n == 0 ? "Don't let any customer leave angry today." : String.format("Let no more than %d customers leave angry today.", n);
		if (name.equals("fast"))
			return String.format("Serve %d customers before they get impatient.", n);
		return condition;
	}

	public String rewardText() {
		String[] reward = rewardcode.split(":");
		return reward[0].equals("pp") ? reward[1] + " Pet Points" : "$" + reward[1];
	}
}
