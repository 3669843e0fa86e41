/*
 * Runs the gameplay popups: the pause menu, the VIP day warning, the first-day and level-up pet
 * point bonus panels, and the help menu. Each show method sets curUIState, places or builds a
 * panel sprite, frees the numbered pButton slots it needs with releaseButton, attaches buttons
 * with addButtonToSprite, and animates the panel onto the screen. Each hide method resets the
 * state, plays a click and animates the panel away or detaches it. Positions branch on
 * Utilities.isiPad(), with centre points (512, 384) and (240, 160). The two bonus panels can be
 * open together, so each hide picks the next state by checking whether the other panel's field is
 * still non-null.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.SHOP_TAB_MODE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Interface_iPhone extends NSObject implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate
{
	/**
	 * Set by every show and hide method here; the bonus hide methods use it to fall back to
	 * whichever bonus panel is still open.
	 */
	public UI_STATE curUIState;
	
	/**
	 * Button sprites indexed by button id. Here slots 0 and 1 hold the VIP yes/no buttons, slots 0
	 * to 2 hold the help menu close/left/right buttons, and slots 9 and 10 hold the bonus panels'
	 * OK buttons. Because slots are shared, each show method releases a slot before refilling it.
	 */
	public CCSprite[] pButton = new CCSprite[14];
	
	public CCNode pHelpMenu;
	public CCSprite pGameplay_VIPWarning;
	public CCSprite pGameplay_PPBonusBG;
	public CCSprite pGameplay_PPBonusBG2;
	public CCSprite pGameplay_HelpButton;
	public CCSprite pGameplay_PauseMenu;
	/**
	 * Current help page; showHelpMenu always resets it to 1.
	 */
	public int nHelpMenuPage;
	public boolean bHelpMenuShowBackButton;
	
	public void hiddenPauseMenu()
	{
		curUIState = UI_STATE.UI_NONE;
		
		pGameplay_PauseMenu.stopAllActions();
		pGameplay_PauseMenu.runAction(CCSequence.actions(
			CCDelayTime.action(0.2f), 
			CCScaleTo.action(0.1f, 1.2f), 
			CCScaleTo.action(0.2f, 0.0f)));
		
		hiddenNews();
	}
	
	public void showVIPDayWarning()
	{
		// The daily quest is cleared before the warning appears.
		Shop.pShop.clearDailyQuest();
		boolean using_iPad = Utilities.isiPad();
		
		curUIState = UI_STATE.UI_VIPDAYWARNING;
		pGameplay_VIPWarning.setVisible(true);
		// The panel starts below the bottom edge (y -400 or -200). The moves that follow bring it
		// up to the screen centre in 0.2s.
		if(using_iPad)
			pGameplay_VIPWarning.setPosition(CGPoint.make(512.0f, -400.0f));
		else
			pGameplay_VIPWarning.setPosition(CGPoint.make(240.0f, -200.0f));
		
		pGameplay_VIPWarning.stopAllActions();
		
		// Slots 0 and 1 are also used by the help menu, so they are freed before the yes/no
		// buttons are attached.
		releaseButton(0);
		releaseButton(1);
		
		if(using_iPad)
		{
			addButtonToSprite(pGameplay_VIPWarning, "yes",
					0, -200.0f, -100.0f);
			addButtonToSprite(pGameplay_VIPWarning, "no",
					1, 200.0f, -100.0f);
			pGameplay_VIPWarning.runAction(CCMoveTo.action(0.2f, CGPoint.make(512.0f, 384.0f)));
		}
		else
		{
			addButtonToSprite(pGameplay_VIPWarning, "yes",
					0, -125.0f, -90.0f);
			addButtonToSprite(pGameplay_VIPWarning, "no",
					1, 125.0f, -90.0f);
			pGameplay_VIPWarning.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, 160.0f)));
		}
		
		// Music volume is set to zero just before the event sound plays.
		SoundEngine.sharedManager().setVolumeMusicTrack(0.0f);
		SoundEngine.sharedManager().playSoundName("EventRichLady");
	}
	
	public void hideVIPDayWarning()
	{
		curUIState = UI_STATE.UI_NONE;
		pGameplay_VIPWarning.stopAllActions();
		// The order after the slide-out matters: the next-day button is hidden, the shop switches
		// to the staff tab, shopping mode ends, and only then does the pre-working hour start.
		pGameplay_VIPWarning.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, -300.0f)));
		SoundEngine.sharedManager().playSoundName("Click");
		
		hiddenNextDayButton();
		Shop.pShop.setShopTab(SHOP_TAB_MODE.SHOP_TAB_STAFF);
		Shop.pShop.endShoppingMode();
		Shop.pShop.startPreWorkingHour();
	}
	
	public void showEOD1Bonus()
	{
		curUIState = UI_STATE.UI_EOD1BONUS;
		// Each call creates a new panel on MainLayer at z 10010, starting below the screen at y
		// -160.
		if(Utilities.isiPad())
			pGameplay_PPBonusBG = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 512.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		else
			pGameplay_PPBonusBG = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 240.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		pGameplay_PPBonusBG.setVisible(true);
		
		CCLabel_iPhone tBonusText = null;
		String str = GameConstant.LOCALIZED_STRING("EOD1BONUS_TITLE", "Bonus Pet Points!");
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.make(300.0f, 30), CCLabel.TextAlignment.CENTER, "Helvetica", 26);
		// The title is centred 25 units below the panel's top edge. The pet point icon sits 160
		// units left of centre on the same line.
		tBonusText.setPosition(CGPoint.make(pGameplay_PPBonusBG.getContentSize().width * 0.5f,
											pGameplay_PPBonusBG.getContentSize().height - 25.0f));
		tBonusText.setVisible(true);
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG.addChild(tBonusText);
		
		CCSprite tPPIcon = GraphicEngine.createSprite("PetPoint_IconSmall.png", 
													  pGameplay_PPBonusBG.getContentSize().width * 0.5f - 160.0f,
													  pGameplay_PPBonusBG.getContentSize().height - 25.0f, pGameplay_PPBonusBG, 10000.0f);
		tPPIcon.setVisible(true);
		
		str = GameConstant.LOCALIZED_STRING("EOD1BONUS_CONTENT", "It's your first day so we're giving you\n" +
				"10 free pet points!\n" +
				"Feel free to spend it on improving your shop,\n" +
				"for instance, hiring Speedy to help you out,\n" +
				"or redeeming extra funds to\n" +
				"pay for equipment upgrades.");
		// A zero size lets the label fit its text. The font is 20 on iPad and 16 otherwise, with
		// matching position offsets.
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.zero(), CCLabel.TextAlignment.LEFT, "Helvetica", Utilities.isiPad() ? 20:16);
		tBonusText.setVisible(true);
		tBonusText.setPosition(CGPoint.make(
				Utilities.isiPad() ? pGameplay_PPBonusBG.getContentSize().width * 0.5f + 15.0f : pGameplay_PPBonusBG.getContentSize().width * 0.5f,
				Utilities.isiPad() ? pGameplay_PPBonusBG.getContentSize().height - 140.0f : pGameplay_PPBonusBG.getContentSize().height - 120.0f));
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG.addChild(tBonusText);
		
		releaseButton(9);
		addButtonToSprite(pGameplay_PPBonusBG, "ok", 9, 0.0f, -100.0f);
		
		if(Utilities.isiPad())
			pGameplay_PPBonusBG.runAction(CCMoveTo.action(0.2f, CGPoint.make(512.0f, 384.0f)));
		else
			pGameplay_PPBonusBG.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, 160.0f)));
	}

	public void hideEOD1Bonus()
	{
		// If the level bonus panel is still up, control returns to it; otherwise it returns to the
		// gameplay report.
		if(pGameplay_PPBonusBG2 == null)
			curUIState = UI_STATE.UI_GAMEPLAY_REPORT;
		else
			curUIState = UI_STATE.UI_EOLBONUS;
		pGameplay_PPBonusBG.stopAllActions();
		SoundEngine.sharedManager().playSoundName("Click");
		releaseButton(9);
		
		// The panel is detached with cleanup, and the field is set to null. hideEOLBonus reads
		// that null to decide its next state.
		if(pGameplay_PPBonusBG.getParent() != null)
		{
			pGameplay_PPBonusBG.getParent().removeChild(pGameplay_PPBonusBG, true);
			pGameplay_PPBonusBG = null;
		}
		
		pButton[9] = null;
	}
	
	/**
	 * Same layout as the first-day panel, but it uses its own field and button slot 10 so both
	 * panels can be shown at once. It reuses the EOD1BONUS_TITLE text.
	 */
	public void showEOLBonus()
	{
		curUIState = UI_STATE.UI_EOLBONUS;
		if(Utilities.isiPad())
			pGameplay_PPBonusBG2 = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 512.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		else
			pGameplay_PPBonusBG2 = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 240.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		pGameplay_PPBonusBG2.setVisible(true);
		
		CCLabel_iPhone tBonusText = null;
		String str = GameConstant.LOCALIZED_STRING("EOD1BONUS_TITLE", "Bonus Pet Points!");
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.make(300.0f, 30), CCLabel.TextAlignment.CENTER, "Helvetica", 26);
		tBonusText.setPosition(CGPoint.make(pGameplay_PPBonusBG2.getContentSize().width * 0.5f,
											pGameplay_PPBonusBG2.getContentSize().height - 25.0f));
		tBonusText.setVisible(true);
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG2.addChild(tBonusText);
		
		CCSprite tPPIcon = GraphicEngine.createSprite("PetPoint_IconSmall.png", 
													  pGameplay_PPBonusBG2.getContentSize().width * 0.5f - 160.0f,
													  pGameplay_PPBonusBG2.getContentSize().height - 25.0f, pGameplay_PPBonusBG2, 10000.0f);
		tPPIcon.setVisible(true);
		
		// The localized text is used as a format string with MainScene.nShopLevel as its only
		// argument. For example, level 7 gives "reaching level 7". A translation with more than
		// one integer placeholder would make String.format throw.
		str = String.format(GameConstant.LOCALIZED_STRING("EOLBONUS_CONTENT", "Congratulations!\n" +
				"You've earned 5 bonus pet points\n" +
				"for reaching level %d for the first time!\n" +
				"(Existing users, your previous levels count too\n" +
				"if this is the first time you're seeing this)"), MainScene.nShopLevel);
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.zero(), CCLabel.TextAlignment.LEFT, "Helvetica", Utilities.isiPad() ? 24:16);
		tBonusText.setVisible(true);
		tBonusText.setPosition(CGPoint.make(pGameplay_PPBonusBG2.getContentSize().width * 0.5f,
				pGameplay_PPBonusBG2.getContentSize().height - 135.0f));
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG2.addChild(tBonusText);
		
		releaseButton(10);
		addButtonToSprite(pGameplay_PPBonusBG2, "ok", 10, 0.0f, -100.0f);
		
		if(Utilities.isiPad())
			pGameplay_PPBonusBG2.runAction(CCMoveTo.action(0.2f, CGPoint.make(512.0f, 384.0f)));
		else
			pGameplay_PPBonusBG2.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, 160.0f)));
	}

	public void hideEOLBonus()
	{
		// Mirror of hideEOD1Bonus: control returns to the first-day panel if it still exists,
		// otherwise to the report.
		if(pGameplay_PPBonusBG == null)
			curUIState = UI_STATE.UI_GAMEPLAY_REPORT;
		else
			curUIState = UI_STATE.UI_EOD1BONUS;
		pGameplay_PPBonusBG2.stopAllActions();
		SoundEngine.sharedManager().playSoundName("Click");
		releaseButton(10);
		
		if(pGameplay_PPBonusBG2.getParent() != null)
		{
			pGameplay_PPBonusBG2.getParent().removeChild(pGameplay_PPBonusBG2, true);
			pGameplay_PPBonusBG2 = null;
		}
		
		pButton[10] = null;
	}
	
	public void showHelpButton()
	{
		// The button fades in only during a daily challenge; otherwise the call does nothing.
		if(Shop.pShop.isDailyChallenge())
		{
			pGameplay_HelpButton.stopAllActions();
			GraphicEngine.fadeInSprite(pGameplay_HelpButton, 0.2f);
		}
	}
	
	public void hiddenHelpButton()
	{
		// Fading out happens regardless of mode, over 0.2s.
		pGameplay_HelpButton.stopAllActions();
		GraphicEngine.fadeOutSprite(pGameplay_HelpButton, 0.2f);
	}
	
	public void flashHelpButton()
	{
	}
	
	public void showHelpMenu(boolean showBackButton)
	{
		curUIState = UI_STATE.UI_HELP;
		bHelpMenuShowBackButton = showBackButton;
		
		releaseButton(0);
		releaseButton(1);
		releaseButton(2);
		
		CGSize designResolution = GameConstant.refScreenSize;
		CGSize winSize = CCDirector.sharedDirector().winSize();
		pHelpMenu.setVisible(true);
		pHelpMenu.stopAllActions();
		// The menu starts one design height above its resting spot (y = 1.5 × height). It drops by
		// that height in 0.2s, then bounces 20 up and 20 back, for 0.4s in all.
		pHelpMenu.setPosition(CGPoint.make(designResolution.width / 2, designResolution.height / 2 + designResolution.height));
		pHelpMenu.runAction(CCSequence.actions(
			CCMoveBy.action(0.2f, CGPoint.make(0.0f, -designResolution.height)),
			CCMoveBy.action(0.1f, CGPoint.make(0.0f, 20.0f)),
			CCMoveBy.action(0.1f, CGPoint.make(0.0f, -20.0f))));
		
		// The buttons are children of pHelpMenu, so they move with it. The close button is shown
		// only when showBackButton is true.
		pButton[0] = GraphicEngine.createSprite("btn_circleClose.png",
				designResolution.width * 0.1f, designResolution.height * 0.1f,
				pHelpMenu, 0.0f);
		
		pButton[0].setVisible(bHelpMenuShowBackButton);
		
		pButton[1] = GraphicEngine.createSprite("btn_Left.png",
				designResolution.width * 0.1f, designResolution.height * 0.5f,
				pHelpMenu, 0.0f);
		
		pButton[1].setVisible(true);
		
		// The right arrow is placed from the real window width, while the left arrow uses the
		// design width.
		pButton[2] = GraphicEngine.createSprite("btn_Right.png",
				winSize.width * 0.9f, designResolution.height * 0.5f,
				pHelpMenu, 0.0f);
		
		pButton[2].setVisible(true);
		
		nHelpMenuPage = 1;
		setHelpMenuPage(nHelpMenuPage);
	}
	
	public void hiddenHelpMenu()
	{
		curUIState = UI_STATE.UI_NONE;
		pHelpMenu.stopAllActions();
		
		// The menu snaps to the centre, waits 0.2s, dips 10 units, then flies up off the screen.
		// Only the non-iPad sequence ends by calling removeHelpMenuPage, which is looked up by
		// name through CCCallFunc, so renaming that method breaks this call.
		if(Utilities.isiPad())
		{
			pHelpMenu.setPosition(CGPoint.make(512.0f, 384.0f));
			pHelpMenu.runAction(CCSequence.actions(
					CCDelayTime.action(0.2f),
					CCMoveBy.action(0.1f, CGPoint.make(0.0f, -10.0f)),
					CCMoveTo.action(0.2f, CGPoint.make(512.0f, 2048.0f))));
		}
		else
		{
			pHelpMenu.setPosition(CGPoint.make(240.0f, 160.0f));
			pHelpMenu.runAction(CCSequence.actions(
					CCDelayTime.action(0.2f),
					CCMoveBy.action(0.1f, CGPoint.make(0.0f, -10.0f)),
					CCMoveTo.action(0.2f, CGPoint.make(240.0f, 480.0f)), 
					CCCallFunc.action(this, "removeHelpMenuPage")));
		}
	}
	
	public boolean isHelpMenuActionDone()
	{
		// Returns true once nothing is running on pHelpMenu, meaning the show or hide animation
		// has finished or been stopped.
		return pHelpMenu.numberOfRunningActions() <= 0;
	}
}
