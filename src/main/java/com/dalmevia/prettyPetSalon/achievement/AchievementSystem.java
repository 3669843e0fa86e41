package com.dalmevia.prettyPetSalon.achievement;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.iPhoneToAndroid.UIAlertView;

/**
 * The achievements: each one is unlocked once (kept in the save) and announced with a message
 * over the root view controller.
 */
public class AchievementSystem {
	private static final String DATA_ACHIEVEMENTS = "DATA_ACHIEVEMENTS";
	private static AchievementSystem pAchievementSystem = null;
	private RootViewController pParentViewController = null;

	public static AchievementSystem sharedManager() {
		if (pAchievementSystem == null)
			pAchievementSystem = new AchievementSystem();
		return pAchievementSystem;
	}

	public void setParentViewControllerForAchievementMessage(RootViewController parent) {
		pParentViewController = parent;
	}

	public boolean isUnlocked(String achievementId) {
		return ("," + DataController.getString(DATA_ACHIEVEMENTS, "") + ",").contains("," + achievementId + ",");
	}

	// unlocks the achievement the first time and shows the message
	public void reportAchievement(String achievementId, String title) {
		if (isUnlocked(achievementId))
			return;
		String list = DataController.getString(DATA_ACHIEVEMENTS, "");
		DataController.setValue(DATA_ACHIEVEMENTS, list.length() == 0 ? achievementId : list + "," + achievementId);
		if (pParentViewController != null)
			new UIAlertView("Achievement Unlocked!", title, null, "OK").show();
	}
}
