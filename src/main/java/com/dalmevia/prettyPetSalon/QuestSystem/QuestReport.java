/*
 * Builds the daily challenge panel from one QuestItem: a title, the quest's description, its
 * progress from checkConditionState and its reward text, centred on the design screen and popped
 * open by scaling from zero. The first tap marks the report dismissed, tells the delegate at once,
 * then shrinks the panel and removes the whole layer when the shrink ends.
 */
package com.dalmevia.prettyPetSalon.QuestSystem;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The daily challenge panel: what the quest asks, the progress and the reward. Any tap closes it
 * (the tap is taken) and tells the delegate.
 */
public class QuestReport extends CCLayer {
	private QuestReportDelegate delegate;
	private CCSprite pPanel;
	/**
	 * Set on the first tap so that later taps, while the panel shrinks, neither tell the delegate
	 * again nor restart the shrink.
	 */
	private boolean bDismissed = false;

	public QuestReport(QuestItem pQuest, QuestReportDelegate pDelegate) {
		delegate = pDelegate;
		setIsTouchEnabled(true);

		CGSize size = GameConstant.refScreenSize;
		boolean hd = Utilities.isiPad();
		pPanel = GraphicEngine.createSprite("Gameplay_BG_Generic.png", size.width * 0.5f, size.height * 0.5f, this, 0);
		pPanel.setVisible(true);
		CGSize panel = pPanel.getContentSize();
		String[] lines = {
				GameConstant.LOCALIZED_STRING("DAILY_CHALLENGE", "Daily Challenge"),
				pQuest.description(),
				"Progress: " + pQuest.checkConditionState(),
				"Reward: " + pQuest.rewardText(),
				"(tap to continue)" };
		for (int i = 0; i < lines.length; i++) {
			// Rows run down the panel at 0.82, 0.66, 0.50, 0.34 and 0.18 of its height; the title
			// row's font is 6 points larger, e.g. 20 against 14 off iPad.
			CCLabel_iPhone label = GraphicEngine.createLabel(lines[i], panel.width * 0.5f, panel.height * (0.82f - 0.16f * i), pPanel, 1, (hd ? 24 : 14) + (i == 0 ? 6 : 0));
			label.setVisible(true);
			label.setColor(ccColor3B.ccWHITE);
		}
		pPanel.setScale(0.0f);
		pPanel.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.1f), CCScaleTo.action(0.1f, 1.0f)));
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		if (!bDismissed) {
			bDismissed = true;
			delegate.didDismissQuestReport(this);
			// remove is called by name through CCCallFunc once the 0.15 s shrink ends, so it must
			// stay public under that name.
			pPanel.runAction(CCSequence.actions(CCScaleTo.action(0.15f, 0.0f), CCCallFunc.action(this, "remove")));
		}
		// Returns true even after dismissal, so nothing underneath reacts while the panel is still
		// shrinking.
		return true;
	}

	public void remove() {
		removeFromParentAndCleanup(true);
	}
}
