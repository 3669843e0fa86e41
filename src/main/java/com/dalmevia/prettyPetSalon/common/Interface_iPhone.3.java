/*
 * Builds, animates and tears down the game's on-screen interface: the title screen, the main menu
 * buttons, the new-game warning box, the click effect, and the shop's bars, banners and pause
 * controls. Every sprite is added to the shared MainLayer.pLayer, and pButton together with
 * mButtonToButtonIndexMap ties each menu button sprite to its slot index. Each show method starts
 * scale or fade actions and each Hidden method starts the reverse. The matching isXActionDone
 * method polls running-action counts so the caller can wait for an animation before changing
 * state. update runs every frame to rotate the banner and refresh pet-point labels, and
 * removeInterface frees the sprites of the program state being left.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCStatusBar;
import com.dalmevia.prettyPetSalon.CCTabBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.PPS_Furniture;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSMutableArray;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Implements the tab bar, item bar, purchase dialog and quest report delegate interfaces, so one
 * instance receives callbacks from all of those components.
 */
public class Interface_iPhone extends NSObject
		implements
			CCTabBarDelegate,
			CCItemBar.CCItemBarDelegate,
			CCPurchaseDialog.CCPurchaseDialogDelegate,
			QuestReportDelegate
{
    public CCTabBar pTabBar;
    public CCStatusBar pStatusBar;
    public CCItemBar pItemBar;
	
	// CCSprites for interface
	public CCSprite[] pButton = new CCSprite[14];
	/**
	 * Maps each menu button sprite back to its pButton slot, so a sprite can be turned into an
	 * index. For example, showMainMenu registers the setting button under 2.
	 */
	public HashMap<CCSprite, Integer> mButtonToButtonIndexMap;

	// Click effect
	public CCSprite pClickEffect;
	
	// Common
	public CCSprite pWarningBox_Bg;
	public CCLabel_iPhone pWarningBox_Text;

	public CCSprite pPopupBox_Bg;
	
	// Dynamic background
	DynamicBG pTitle;

	// Main menu
	public CCSprite pTitle_Bg;
	public CCSprite pTitle_Button;
	public CCSprite pTitle_DCLogo;
	CCSprite pTitleName;
	public CCLabel_iPhone pMainMenu_PetPointsText;
	public CCSprite pMainMenu_PetPointsBg;
	public CCSprite pOption_Bgm_Bg;

	// Main game interface
	public CCSprite pGameplay_PauseButton;
	public CCSprite pGameplay_NewDay;
	public CCSprite pGameplay_PauseMenu;
	public CCSprite pGameplay_HelpButton;
	public CCSprite pGameplay_Report;
	public CCSprite pGameplay_Banner;
	public CCSprite pGameplay_OldBanner;
	public CCSprite pGameplay_NextDayButton;
	public CCSprite pGameplay_EventCloseUp;

	public CCLabel_iPhone pGameplay_PetPointsText;
	CCSprite pGameplay_dimBG;
	
	// VIP warning
	public CCSprite pGameplay_VIPWarning;
	
	// MusicNote
	public NSMutableArray pGameplay_MusicNote;

	// Main menu buttons
	protected CCSprite mStartGameButton;
	protected CCSprite mBuyGamePointButton;
	protected CCSprite mSettingButton;
	protected CCSprite mHelpButton;
	protected CCSprite mPrivacyPolicyButton;
	
	// UI State
    public UI_STATE curUIState;
	/**
	 * Written by showAd and showBannerAd and read back by HiddenAd, so the state that was active
	 * before an ad returns once the ad is gone.
	 */
	public UI_STATE lastUIState;

	// For update Banner
	public float lastShowBannerTime;
	/**
	 * Used with lastShowBannerTime by update. While true, the banner advances once 5 seconds of
	 * MainScene.curTime have passed and the banner is idle. While false, a visible banner is
	 * hidden once its last action ends.
	 */
	public boolean bShowBanner;

	/**
	 * Only MAINMENU and SHOP have their own teardown; every other state falls to default. The
	 * pButton slots and the help page are cleared whatever the state. removeChild with cleanup
	 * true also stops the removed node's actions.
	 */
	public void removeInterface(PROGRAM_STATE curProgramState) {
		switch(curProgramState) {
		case MAINMENU:
			// CCSprites for main menu
			if(pTitle_Bg != null){
				MainLayer.pLayer.removeChild(pTitle_Bg, true);
			}
			pTitle_Bg = null;
			
			if(pTitle_Button != null){
				MainLayer.pLayer.removeChild(pTitle_Button, true);
			}
			pTitle_Button = null;
			
			if(pTitle_DCLogo != null){
				MainLayer.pLayer.removeChild(pTitle_DCLogo, true);
			}
			pTitle_DCLogo = null;
			
			if(pTitle != null){
				MainLayer.pLayer.removeChild(pTitle, true);
			}
			pTitle = null;
			
			if(pTitleName != null){
				MainLayer.pLayer.removeChild(pTitleName, true);
			}
			pTitleName = null;
			
			removeEmailBar();
			
			// The pet-points background carries child nodes, so its children are removed before
			// the background itself is detached.
			if(pMainMenu_PetPointsBg != null) {
				pMainMenu_PetPointsBg.removeAllChildren(true);
				MainLayer.pLayer.removeChild(pMainMenu_PetPointsBg, true);
			}

			pOption_Bgm_Bg.removeAllChildren(true);
			MainLayer.pLayer.removeChild(pOption_Bgm_Bg, true);
			
			pPopupBox_Bg.removeAllChildren(true);
			MainLayer.pLayer.removeChild(pPopupBox_Bg, true);

			pWarningBox_Bg.removeAllChildren(true);
			MainLayer.pLayer.removeChild(pWarningBox_Bg, true);
			break;
		case SHOP:
				// Music note
			for (Object mi: pGameplay_MusicNote)
			{
				CCSprite i = (CCSprite)mi;
				if(i != null) {
					i.stopAllActions();
					MainLayer.pLayer.removeChild(i, true);
				}
			}
			
			// Emptying the list after detaching each note means a later shop session starts with
			// no notes and never revisits sprites that are already detached.
			pGameplay_MusicNote.removeAllObjects();
			
			// Status bar
			MainLayer.pLayer.removeChild(pStatusBar, true);
			pStatusBar = null;
	        
			// Tab bar
			MainLayer.pLayer.removeChild(pTabBar, true);
	        pTabBar = null;
	        
			// Item bar
	        MainLayer.pLayer.removeChild(pItemBar, true);
	        pItemBar = null;

			// Others
			MainLayer.pLayer.removeChild(pGameplay_PauseButton, true);
			MainLayer.pLayer.removeChild(pGameplay_PauseMenu, true);
			MainLayer.pLayer.removeChild(pGameplay_HelpButton, true);
			MainLayer.pLayer.removeChild(pGameplay_Report, true);
			MainLayer.pLayer.removeChild(pGameplay_Banner, true);
			// Setting the banner fields to null matters because update only drives the banner
			// while pGameplay_Banner is non-null.
			pGameplay_Banner = null;
			MainLayer.pLayer.removeChild(pGameplay_OldBanner, true);
			pGameplay_OldBanner = null;
			MainLayer.pLayer.removeChild(pGameplay_NewDay, true);
			MainLayer.pLayer.removeChild(pGameplay_NextDayButton, true);
			MainLayer.pLayer.removeChild(pGameplay_dimBG, true);
			if(pGameplay_EventCloseUp != null){
				MainLayer.pLayer.removeChild(pGameplay_EventCloseUp, true);
			}
			MainLayer.pLayer.removeChild(pGameplay_VIPWarning, true);
			break;
		default:
			break;
		}

		// The bound 14 matches the pButton array size. This literal appears in several loops, so
		// changing the array size means changing every one of them.
		for(int i = 0; i < 14; ++i) {
			if(pButton[i] != null) {
				MainLayer.pLayer.removeChild(pButton[i], true);
				pButton[i] = null;
			}
		}

		removeHelpMenuPage();
	}
	
	/**
	 * Creates the effect only once, starting from the first frame of the VFX animation. It is
	 * parked hidden off-screen at (240, -320), at z 10002 so it draws above the menu buttons at z
	 * 10000.
	 */
	public void initClickEffect() {
		//Click effect
		if(pClickEffect == null) {
			CCAnimation animation = PPS_Furniture.getVFXAniamtion();
			
			// Create CCSprite
			CCSpriteFrame tmpFrame = (CCSpriteFrame)animation.frames().get(0);
			pClickEffect = CCSprite.sprite(tmpFrame);
			pClickEffect.setPosition(CGPoint.make(240, -320));
			pClickEffect.setVisible(false);
			
			MainLayer.pLayer.addChild(pClickEffect, 10002);
			pClickEffect.addAnimation(animation);
		}
	}
	
	/**
	 * Does nothing until initClickEffect has run. stopAllActions restarts the effect cleanly on
	 * rapid clicks. Opacity goes back to 255 because the previous 0.6 s fade may have left it
	 * transparent.
	 */
	public void playClickEffect(CGPoint actClickPoint) {
		if(pClickEffect != null) {
			pClickEffect.stopAllActions();
			pClickEffect.setVisible(true);
			pClickEffect.runAction(CCSequence.actions(CCAnimate.action(pClickEffect.animationByName("vfx006"))));
			pClickEffect.setPosition(actClickPoint);
			pClickEffect.setOpacity(255);
			GraphicEngine.fadeOutAtlasSprite(pClickEffect, 0.6f);
			SoundEngine.sharedManager().playSoundName("ClickEffect");
		}
	}
	
	/**
	 * Banner rotation is skipped while an ad is showing. For example, with lastShowBannerTime 10,
	 * no update happens at curTime 14.9, and updateBanner is called at 15.0 if the banner has no
	 * running action.
	 */
	public void update() {
		if (pGameplay_Banner != null && curUIState != UI_STATE.UI_SHOWAD)
		{
			if (bShowBanner)
			{
				if (MainScene.curTime - lastShowBannerTime >= 5.0f && pGameplay_Banner.numberOfRunningActions() == 0)
					updateBanner();
			}
			else if (pGameplay_Banner.getVisible())
			{
				if (pGameplay_Banner.numberOfRunningActions() == 0)
					pGameplay_Banner.setVisible(false);
			}
		}
		
		if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU) {
			// The main menu label is refreshed only when bShouldUpdatePetPoints is set, while the
			// shop label below is rewritten every frame.
			if(MainScene.bShouldUpdatePetPoints){
				if(pMainMenu_PetPointsText != null){
					pMainMenu_PetPointsText.setString(""+MainScene.nPetPoints);
				}
			}
		}
		else if(MainScene.curProgramState == PROGRAM_STATE.SHOP) {
			Interface.pInterface.checkMusicNoteEnd();
			if(pGameplay_PetPointsText != null){
				pGameplay_PetPointsText.setString(""+MainScene.nPetPoints);
			}
		}
	}
	
	/**
	 * Pauses only during shop working hours with no other UI open. It then shows the pause menu,
	 * hides the pause and help buttons, pauses the shop and saves all data.
	 */
	public void autoPauseGame() {
		if (MainScene.curProgramState == PROGRAM_STATE.SHOP &&
			Shop.pShop != null &&
			Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR &&
			curUIState == UI_STATE.UI_NONE)
		{
			showPauseMenu();
			hiddenPauseButton();
			hiddenHelpButton();
			Shop.pShop.pauseGame();
			
			// Auto save
	    	Shop.pShop.saveAllData();
		}
	}

	/**
	 * Calls must pair with HiddenAd. A second showAd before HiddenAd saves UI_SHOWAD itself as the
	 * state to return to, so the interface would stay in UI_SHOWAD.
	 */
	public void showAd()
	{
		lastUIState = curUIState;
		curUIState = UI_STATE.UI_SHOWAD;
	}
	
	public void HiddenAd()
	{
		curUIState = lastUIState;
	}
	
	/**
	 * Changes state exactly as showAd does, so it follows the same pairing rule with HiddenAd.
	 */
	public void showBannerAd()
	{
		lastUIState = curUIState;
		curUIState = UI_STATE.UI_SHOWAD;
	}
	
	/**
	 * Always returns true, so a caller waiting on the ad animation proceeds at once.
	 */
	public boolean isAdActionDone() {
		return true;
	}

	/**
	 * Uses the static title sprites when pTitle_Bg exists and the DynamicBG otherwise. The button
	 * fades in over 0.25 s, then bobs 5 points down and back every 0.6 s for 99999 repeats, which
	 * is about 60000 s and so keeps going for the whole title screen.
	 */
	public void showTitle() {
		if(pTitle_DCLogo != null){
			pTitle_DCLogo.setVisible(true);
		}
		
		if(pTitle_Bg != null){
			pTitleName.setVisible(true);
			pTitleName.setOpacity(255);
			
			pTitle_Button.setVisible(true);
			
			pTitle_Bg.setOpacity(255);
			pTitle_Bg.setVisible(true);
			
			pTitle_Button.setOpacity(0);
			pTitle_DCLogo.setOpacity(255);
			GraphicEngine.fadeInSprite(pTitle_Button, 0.25f);
			pTitle_Button.runAction(CCRepeat.action(CCSequence.actions(
				CCMoveBy.action(0.3f, CGPoint.make(0, -5)),
				CCMoveBy.action(0.3f, CGPoint.make(0, 5))), 99999));
		}
		else{
			pTitle.showTitle();
		}
	}
	
	/**
	 * Stops the bobbing, then grows the button to 1.5 while fading it out. The background dims to
	 * 128 and the title name to 192, the same levels showMainMenu sets directly.
	 */
	public void HiddenTitle() {
		if(pTitle_Bg != null){
			pTitle_Button.stopAllActions();
			pTitle_Button.runAction(CCScaleTo.action(0.5f, 1.5f));
			GraphicEngine.fadeOutSprite(pTitle_Button, 0.5f);
			
			GraphicEngine.fadeToSprite(pTitle_Bg, 128, 0.5f);
			GraphicEngine.fadeToSprite(pTitleName, 192, 0.5f);
		}
		else{
			pTitle.hideTitle();
		}
	}
	
	/**
	 * The button is allowed one running action because showTitle leaves its long bobbing repeat
	 * running. While the fade-in still runs alongside the repeat, the check fails; once only the
	 * repeat remains and the background is not fading, it passes.
	 */
	public boolean isTitleActionDone() {
		if(pTitle_Button != null){
			return (pTitle_Button.numberOfRunningActions() > 1
			|| pTitle_Bg.numberOfRunningActions() > 0) ? false : true;
		}
		else{
			return pTitle.isTitleActionDone();
		}
	}

	/**
	 * Applies the dimmed title levels directly, so the menu looks right even if HiddenTitle did
	 * not run. Existing buttons are released before new ones are created. Positions are fractions
	 * of the screen: on a 480x320 screen the start button sits at (24, 288).
	 */
	public void showMainMenu() {
		if(pTitle_Bg != null){
			pTitle_Bg.setVisible(true);
			pTitleName.setVisible(true);
			pTitle_Bg.setOpacity(128);
			pTitleName.setOpacity(192);
		}
		else{
			pTitle.hideTitle();
		}
		
		for(int i = 0; i < 14; ++i) {
			if(pButton[i] != null) {
				releaseButton(i);
			}		
		}
		
		CGSize sSize = CCDirector.sharedDirector().getScreenSize();

		// Background
		mStartGameButton = pButton[0] = GraphicEngine.createSprite("btn_BG.png", sSize.width * 0.05f, sSize.height * 0.9f, MainLayer.pLayer, 10000);
		mButtonToButtonIndexMap.put(mStartGameButton, 0);

		CGSize startGameRect = mStartGameButton.getTextureRect().size;

		// Texts
		String gameTextSpriteName;
		String gameButtonSpriteName;
		// Saved resume data turns the first button into a resume button with a refresh icon;
		// without it, the button starts a new game.
		if (DataController.haveResumeData()){
			gameTextSpriteName = ("btn_txt_resume.png");
			gameButtonSpriteName = ("btn_icon_refresh.png");
		} else { 
			gameTextSpriteName = ("btn_txt_newGame.png");
			gameButtonSpriteName = ("btn_icon_web.png");
		}
		
		// Child positions are relative to the start button's texture. The text is centred at 60%
		// of its width, and the icon is left-anchored at 10% and sits 5 points below the middle.
		CCSprite textSprite = GraphicEngine.createSprite(gameTextSpriteName, startGameRect.width * 0.6f, startGameRect.height * 0.5f, mStartGameButton, 0);
		textSprite.setVisible(true);
		textSprite.setAnchorPoint(CGPoint.make(0.5f, 0.5f));

		CCSprite gameSprite = GraphicEngine.createSprite(gameButtonSpriteName, startGameRect.width * 0.1f, startGameRect.height * 0.5f - 5, mStartGameButton, 0);
		gameSprite.setAnchorPoint(0, 0.5f);
		gameSprite.setVisible(true);

		// "Buy Game Points"
		mBuyGamePointButton = pButton[1] = createInAppPurchaseButtonAtX(mStartGameButton.getPosition().x, sSize.height * 0.75f, MainLayer.pLayer, 10000.0f);
		mButtonToButtonIndexMap.put(mBuyGamePointButton, 1);

		// Setting button
		float topRightButtonsPosY = sSize.height * 0.9f;
		mSettingButton = pButton[2] = GraphicEngine.createSprite("btn_BigIcon_system.png", sSize.width * 0.68f, topRightButtonsPosY, MainLayer.pLayer, 10000);
		mSettingButton.setVisible(true);
		mButtonToButtonIndexMap.put(mSettingButton, 2);

		// Help button
		mHelpButton = pButton[3] = GraphicEngine.createSprite("btn_BigIcon_help.png", sSize.width * 0.75f, topRightButtonsPosY, MainLayer.pLayer, 10000);
		mHelpButton.setVisible(true);
		mButtonToButtonIndexMap.put(mHelpButton, 3);

		// Privacy policy button
		mPrivacyPolicyButton = pButton[4] = createPrivacyPolicyButtonAtX(sSize.width * 0.82f, topRightButtonsPosY, MainLayer.pLayer, 10000.0f);
		mPrivacyPolicyButton.setVisible(true);
		mButtonToButtonIndexMap.put(mPrivacyPolicyButton, 4);

		// Event period limits (computed but not used further)
		Calendar xmasPeriodStart=Calendar.getInstance(TimeZone.getTimeZone("HKT"));
		Calendar xmasPeriodEnd=Calendar.getInstance(TimeZone.getTimeZone("HKT"));
		xmasPeriodStart.set(2011, Calendar.OCTOBER,11);
		xmasPeriodEnd.set(2011, Calendar.OCTOBER,15);
		xmasPeriodStart.set(Calendar.HOUR_OF_DAY,00);
		xmasPeriodStart.set(Calendar.MINUTE,00);
		xmasPeriodStart.set(Calendar.SECOND,00);				//-- delete all time info, only preserve dates
		xmasPeriodEnd.set(Calendar.HOUR_OF_DAY,00);
		xmasPeriodEnd.set(Calendar.MINUTE,00);
		xmasPeriodEnd.set(Calendar.SECOND,00);				//-- delete all time info, only preserve dates

		Calendar currentTime = Calendar.getInstance();
		currentTime.setTime(new Date());					//-- now

		// News
		showNews();
		
		// Fading
		for(int i = 0; i < 14; ++i) {
			if(pButton[i] != null) {
				pButton[i].setVisible(true);
				pButton[i].setScale(0);
				pButton[i].runAction(CCSequence.actions(
						CCDelayTime.action(0.1f * i),
						CCScaleTo.action(0.2f, 1.2f),
						CCScaleTo.action(0.1f, 0.9f),
						CCScaleTo.action(0.1f, 1.0f)
						));
			}
		}
	}
	
	/**
	 * The clicked button shrinks last. The other buttons wait 0.2 s plus 0.1 s for each earlier
	 * one, and the clicked button waits 14*0.1+0.2 = 1.6 s. For example, with slots 0-4 and a
	 * click on 2, the delays are 0.2, 0.3, 0.4 and 0.5 s, and the pet-points background follows at
	 * 0.7 s. An index with no button staggers every button normally.
	 */
	public void HiddenMainMenu(int i_clickIdx) {
		float fStandardDelay = 0.1f;
		float fAccumulatedDelay = 0;
		for(int i = 0; i < 14; ++i) {
			if(pButton[i] != null) {
				if(i == i_clickIdx){
					pButton[i].runAction(CCSequence.actions(
							CCDelayTime.action(14 * fStandardDelay + 0.2f),
							CCScaleTo.action(0.1f, 1.2f),
							CCScaleTo.action(0.2f, 0)
							));
				}
				else{
					pButton[i].runAction(CCSequence.actions(
						CCDelayTime.action(fAccumulatedDelay + 0.2f),
						CCScaleTo.action(0.1f, 1.2f),
						CCScaleTo.action(0.2f, 0)
						));
					fAccumulatedDelay += fStandardDelay;	
				}
			}		
		}
		if (pMainMenu_PetPointsBg != null) {
			pMainMenu_PetPointsBg.runAction(CCSequence.actions(
					CCDelayTime.action(fAccumulatedDelay + 0.2f),
					CCScaleTo.action(0.1f, 1.2f),
					CCScaleTo.action(0.2f, 0)
					));
		}

		// Hidden News
		hiddenNews();
	}
	
	/**
	 * Only the pButton slots are polled; the pet-points background's shrink is not waited for.
	 */
	public boolean isMainMenuActionDone() {
		for(int i = 0; i < 14; ++i) {
			if(pButton[i] != null) {
				if(pButton[i].numberOfRunningActions() > 0) {
					return false;
				}
			}		
		}
		return true;
	}

	/**
	 * Sets the UI state first, then pops the box in. stopAllActions cuts off a hide animation that
	 * may still be running. On iPad the text is raised 60 points and cancel is placed at -120; on
	 * other devices the values are 45 and -75.
	 */
	public void showNewGame() {
		curUIState = UI_STATE.UI_MAINMENU_NEWGAME;
		pWarningBox_Bg.setVisible(true);
		pWarningBox_Bg.setScale(0);
		pWarningBox_Bg.stopAllActions();
		pWarningBox_Bg.runAction(CCSequence.actions(
				CCScaleTo.action(0.2f, 1.2f),
				CCScaleTo.action(0.1f, 0.9f),
				CCScaleTo.action(0.1f, 1.0f)
				));
		pWarningBox_Text.setString("Starting a new game will erase all\nyour current game data.\nUnused Pet Points will be preserved.");
		
		addButtonToSprite(pWarningBox_Bg, "erase", 0, 10, -15);
		if(Utilities.isiPad()) {
			pWarningBox_Text.setPosition(CGPoint.make(pWarningBox_Bg.getTextureRect().size.width * 0.5f,
					pWarningBox_Bg.getTextureRect().size.height * 0.5f + 60));
			addButtonToSprite(pWarningBox_Bg, "cancel", 1, 10, -120);
		} else {
			pWarningBox_Text.setPosition(CGPoint.make(pWarningBox_Bg.getTextureRect().size.width * 0.5f,
					pWarningBox_Bg.getTextureRect().size.height * 0.5f + 45));
			addButtonToSprite(pWarningBox_Bg, "cancel", 1, 10, -75);
		}
	}
	
	/**
	 * The state returns to UI_NONE immediately, before the 0.5 s delayed shrink of the box has
	 * finished.
	 */
	public void HiddenNewGame() {
		curUIState = UI_STATE.UI_NONE;
		pWarningBox_Bg.stopAllActions();
		pWarningBox_Bg.runAction(CCSequence.actions(
				CCDelayTime.action(0.2f),
				CCScaleTo.action(0.1f, 1.2f),
				CCScaleTo.action(0.2f, 0)
				));
	}
	
	/**
	 * Callers poll this until the warning box has no running action, meaning the shrink has ended.
	 */
	public boolean isNewGameActionDone() {
		return ((pWarningBox_Bg.numberOfRunningActions() > 0)
			? false
			: true);
	}
}
