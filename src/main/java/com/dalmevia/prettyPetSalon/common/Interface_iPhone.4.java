/*
 * Builds and animates the salon's dialogs and status readouts: the new-game warning, the options
 * panel with its erase sub-panel, the erase confirm and result popups, the pause menu, the new-day
 * banner, and the clock, money and satisfaction values on the status bar. Each dialog uses a show
 * / hide / is-done triple: show sets curUIState, pops the box up from scale zero and places its
 * buttons; hide resets curUIState at once and shrinks the box back to zero; the is-done check
 * reports when the box has no running actions, so callers can poll it before going on. All buttons
 * live in the shared pButton slots, so a dialog that claims a slot detaches whatever button held
 * it before. The gameplay updaters read and write MainScene's static shop state and push the
 * results to pStatusBar and the shop's night filter.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCStatusBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class Interface_iPhone extends NSObject implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate
{
	// Variables for UIs
		// Option UI
	public CCSprite	 mCustomerSupportButton;
	
	public CCStatusBar  pStatusBar;
	
	/**
	 * Fourteen button slots shared by every dialog; slots 0 and 1 are reused by each confirm box,
	 * options and the pause menu, and an empty slot is null.
	 */
	public CCSprite[] pButton = new CCSprite[14];										// Buttons
	
	public CCSprite  pPopupBox_Bg;															// Popup Box
	public CCLabel_iPhone pPopupBox_Text;
	
	public CCSprite  pWarningBox_Bg;														// Warning Box
	public CCLabel_iPhone pWarningBox_Text;
	
	public CCSprite  pOption_Bgm_Bg;														// Option Background
	public CCSprite  pOption_Erase_Button;													// Erase Button
	public CCSprite  pOption_Bgm_On;
	public CCSprite  pOption_Bgm_Off;
	public CCSprite  pOption_Sfx_On;
	public CCSprite  pOption_Sfx_Off;
	public CCSprite  pOption_Bgm_Select;
	public CCSprite  pOption_Sfx_Select;
	public CCSprite  pOption_Erase_Bg;
	
	public CCSprite  pGameplay_PauseButton;													// Gameplay
	public CCSprite  pGameplay_NewDay;
	public CCSprite  pGameplay_PauseMenu; 
	
	// Other Variables
	public int  nLastGameplay_Hour;
	/**
	 * Last clock time written to the status bar, kept so the time label is only rewritten when the
	 * displayed minute changes.
	 */
	public int  nLastGameplay_Minute;
	
	/**
	 * Which dialog or sub-panel is open; each show method sets it and each hide method puts it
	 * back to UI_NONE.
	 */
	public UI_STATE curUIState;

	
    ////////////////
	///// Warning
	////////////////
	public void showConfirmNewGame()
	{
		curUIState = UI_STATE.UI_MAINMENU_CONFIRM_NEWGAME;
		
		pWarningBox_Bg.setVisible(true);
		// Starting from scale zero lets the pop-in sequence grow the box to 1.2, settle back to
		// 0.9 and land on 1.0 over 0.4 seconds.
		pWarningBox_Bg.setScale(0.0f);
		
		pWarningBox_Bg.stopAllActions();
		pWarningBox_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
													   ));
		
		pWarningBox_Text.setString("\nAre you sure?");
		// Text is centred on the box's own texture and raised 40 points so the buttons below it
		// have room.
		pWarningBox_Text.setPosition(CGPoint.make(pWarningBox_Bg.getTextureRect().size.width*0.5f,
				  							pWarningBox_Bg.getTextureRect().size.height*0.5f+40.0f));
		
		addButtonToSprite(pWarningBox_Bg, "yes", 0, 10.0f, -15.0f);
		// The iPad button art is taller, so the second button sits further down there.
		if (Utilities.isiPad())
			addButtonToSprite(pWarningBox_Bg, "no", 1, 10.0f, -120.0f);
		else
			addButtonToSprite(pWarningBox_Bg, "no", 1, 10.0f, -75.0f);
	}
	
	public void HiddenConfirmNewGame()
	{
		curUIState = UI_STATE.UI_NONE;
		pWarningBox_Bg.stopAllActions();
		// The box is never set invisible here; after a 0.2 s wait it swells to 1.2 and then
		// shrinks to scale zero, which hides it, for 0.5 s in all.
		pWarningBox_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
	}
  
	public boolean isConfirmNewGameActionDone()
	{
		// True once the hide or show sequence has finished, so a caller can wait for the close
		// animation before acting on the answer.
		return pWarningBox_Bg.numberOfRunningActions()<=0;
	}
		
	////////////////
	///// Email Bar
	////////////////
	public void initEmailBar()
	{
	}
	
	public void removeEmailBar()
	{
	}
	
	public void showEmailBar()
	{
	}
	
	public void hiddenEmailBar()
	{
	}
	
	public void showEmailBox()
	{
	}
	
	public void HiddenEmailBox()
	{
	}
	
	public boolean isEmailBoxActionDone()
	{
		return true;
	}
	
	public void moveUpEmailBox()
	{
	}
	
	public void moveDownEmailBox()
	{
	}
	
	////////////////
	///// Option
	////////////////
	public void showOption()
	{
		curUIState = UI_STATE.UI_MAINMENU_OPTION_BGM;
		
		pOption_Bgm_Bg.setVisible(true);
		pOption_Erase_Button.setVisible(true);
		pOption_Bgm_Bg.setScale(0.0f);
		
		pOption_Bgm_Bg.stopAllActions();
		pOption_Bgm_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
				   			));

		// Moves the highlight sprite onto the on or off marker to match the saved settings each
		// time the panel opens.
		if (DataController.getBgmEnable())
			pOption_Bgm_Select.setPosition(pOption_Bgm_On.getPosition());
		else
			pOption_Bgm_Select.setPosition(pOption_Bgm_Off.getPosition());
		
		if (DataController.getSfxEnable())
			pOption_Sfx_Select.setPosition(pOption_Sfx_On.getPosition());
		else
			pOption_Sfx_Select.setPosition(pOption_Sfx_Off.getPosition());
		
		///// Customer support button
		CGSize screenSize = CCDirector.sharedDirector().getScreenSize();
		// A new sprite is created on every call, at z 10001 on the main layer, anchored at its
		// bottom-right corner 85% across and 5% up the screen.
		mCustomerSupportButton = GraphicEngine.createSprite("Btn_Info.png", 0.0f, 0.0f, MainLayer.pLayer, 10001.0f);
		mCustomerSupportButton.setVisible(true);
		mCustomerSupportButton.setAnchorPoint(1.0f, 0.0f);
		mCustomerSupportButton.setPosition(screenSize.width*0.85f,  screenSize.height*0.05f);

		addButtonToSprite(pOption_Bgm_Bg, "back", 0, 30.0f, -75.0f);
		pOption_Erase_Bg.setVisible(false);
		// The erase button is placed now in slot 1 while its panel stays hidden, so
		// changeOptionToErase only has to toggle visibility.
		addButtonToSprite(pOption_Erase_Bg, "erase", 1, 30.0f, -75.0f);
	}
	
	public void HiddenOption()
	{
		curUIState = UI_STATE.UI_NONE;
		
		pOption_Bgm_Bg.stopAllActions();
		pOption_Bgm_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
		// Only showOption creates this button, so it can still be null if the panel was never
		// shown.
		if (mCustomerSupportButton != null)
		{
			mCustomerSupportButton.stopAllActions();
			mCustomerSupportButton.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
					    								   CCScaleTo.action(0.2f, 0.0f)));
		}
	}
	
	public boolean isOptionActionDone()
	{
		// Only the panel's own actions are checked; the support button's shrink runs for the same
		// length of time.
		return pOption_Bgm_Bg.numberOfRunningActions()<=0;
	}
	
	/**
	 * Swaps between the sound panel and the erase panel within the open options dialog; the erase
	 * panel and the erase button are always shown one at a time.
	 */
	public void changeOptionToErase(boolean bShowErase)
	{
		if (bShowErase)
		{
			curUIState = UI_STATE.UI_MAINMENU_OPTION_ERASE;
			pOption_Erase_Bg.setVisible(true);
			pOption_Erase_Button.setVisible(false);
		}
		else
		{
			curUIState = UI_STATE.UI_MAINMENU_OPTION_BGM;
			pOption_Erase_Bg.setVisible(false);
			pOption_Erase_Button.setVisible(true);
		}
	}
	
    ////////////////
	///// Popup
	////////////////
	public void showConfirmErase()
	{
		curUIState = UI_STATE.UI_MAINMENU_OPTION_CONFIRM_ERASE;
		
		pPopupBox_Bg.setVisible(true);
		pPopupBox_Bg.setScale(0.0f);
		
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
													   ));
		
		pPopupBox_Text.setString("Are you sure?");
		// Centred on the popup texture, nudged 10 right and 40 up above the yes/no buttons.
		pPopupBox_Text.setPosition(CGPoint.make(pPopupBox_Bg.getTextureRect().size.width*0.5f+10.0f,
				  							pPopupBox_Bg.getTextureRect().size.height*0.5f+40.0f));
		
		addButtonToSprite(pPopupBox_Bg, "yes", 0, 0.0f, -15.0f);
		if (Utilities.isiPad())
			addButtonToSprite(pPopupBox_Bg, "no", 1, 0.0f, -120.0f);
		else
			addButtonToSprite(pPopupBox_Bg, "no", 1, 0.0f, -75.0f);
	}
	
	public void HiddenConfirmErase()
	{
		curUIState = UI_STATE.UI_NONE;
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
	}
  
	public boolean isConfirmEraseActionDone()
	{
		return pPopupBox_Bg.numberOfRunningActions()<=0;
	}
	
	public void showFinishErase()
	{
		curUIState = UI_STATE.UI_MAINMENU_OPTION_FINISH_ERASE;

		pPopupBox_Bg.setVisible(true);
		pPopupBox_Bg.setScale(0.0f);
		
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
													   ));
		
		pPopupBox_Text.setString("All data has been erased!");
		pPopupBox_Text.setPosition(CGPoint.make(pPopupBox_Bg.getTextureRect().size.width*0.5f,
				  							pPopupBox_Bg.getTextureRect().size.height*0.5f+10.0f));
		
		addButtonToSprite(pPopupBox_Bg, "ok", 0, 0.0f, -55.0f);
		
		// Only one button is used here, so slot 1, left over from the yes/no confirm, is removed.
		releaseButton(1);
	}
	
	public void HiddenFinishErase()
	{
		curUIState = UI_STATE.UI_NONE;
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
	}
	
	public boolean isFinishEraseActionDone()
	{
		return pPopupBox_Bg.numberOfRunningActions()<=0;
	}
	
	public void showPrize()
	{
	}
	
	public void HiddenPrize()
	{
	}
	
	public boolean isPrizeActionDone()
	{
		return true;
	}
	
	////////////////
	///// Gameplay
	////////////////
	public void updateShopLevel()
	{
		// The status bar may not exist yet when this is called, so the level label is skipped in
		// that case.
		if (pStatusBar!=null)
			pStatusBar.setLevelText(""+MainScene.nShopLevel);
	}
	
	public void updateGameplayTime()
	{
		// The night filter is updated on every call, even after closing time, so it keeps moving
		// toward full darkness.
		updateGameplayNightFilter(true);
		
		// shopTime runs from 0 to 150 over one shop day; at 150 or more the clock shows the
		// localized closed text.
		if (MainScene.shopTime>=150.0f)
			pStatusBar.setTimeText(GameConstant.LOCALIZED_STRING(null, "Closed"));
		else
		{
			// The shop day runs from 9:00 for 12 hours
			float fDuration = MainScene.shopTime/150.0f*12.0f;
			// 12 shop hours starting at 9:00; for example shopTime 18.75 gives fDuration 1.5, so
			// hour 10 and minute 30, shown as 10:30, and shopTime 75 gives 15:00.
			int nHour   = (int)fDuration + 9;
			int nMinute = (int)((fDuration-(nHour-9))*60.0f);
			
			// Skips rewriting the label on the many frames where the minute has not changed.
			if (nHour!=nLastGameplay_Hour || nMinute!=nLastGameplay_Minute)
			{
				pStatusBar.setTimeText(Utilities.formatNumber(2, nHour)+":"+Utilities.formatNumber(2, nMinute));
				nLastGameplay_Hour   = nHour;
				nLastGameplay_Minute = nMinute;
			}
		}
	}

	public void updateGameplayNightFilter(boolean animated)
	{
		float fTargetAlpha = 0.0f;
		
		float fNightStartDuration = 0.75f;
		float fNightEndDuration = 0.8333333f;
		// Fraction of the shop day elapsed; darkness ramps up from 0.75 to about 0.8333, that is
		// from 18:00 to 19:00 on the shop clock.
		float fDuration = MainScene.shopTime/150.0f;
		if(fDuration>fNightStartDuration&&fDuration<fNightEndDuration){
			// Linear ramp from 0 to 192 alpha; for example halfway, at shopTime 118.75, the target
			// is about 96.
			fTargetAlpha = 192*(fDuration-fNightStartDuration)/(fNightEndDuration-fNightStartDuration);
		}else if(fDuration>=fNightEndDuration){
			fTargetAlpha = 192;
		}
		
		if(animated){
			// Animate the night filter fade in/out by 10 alpha at a time
			float fOldAlpha = Shop.pShop.getNightFilterOpacity();
			float fDeltaAlpha = 10;
			
			// Each animated call moves at most 10 alpha; for example old 0 and target 192 give 10,
			// while old 185 and target 192 jump straight to 192.
			if (Math.abs(fTargetAlpha - fOldAlpha) > fDeltaAlpha) // significant change from in between
			{
				if (fTargetAlpha > fOldAlpha)
					fTargetAlpha = fOldAlpha + fDeltaAlpha; // fade in
					else if (fTargetAlpha < fOldAlpha)
						fTargetAlpha = fOldAlpha - fDeltaAlpha; // fade out
			}
		}
		// Without animation the computed alpha is applied at once.
		Shop.pShop.setNightFilterOpacity(fTargetAlpha);
	}
	
	public void updateGameplayDay()
	{
		pStatusBar.setDayText(""+MainScene.nShopDay);
	}
	
	public void updateGameplayMoney(int money)
	{
		MainScene.nShopMoney += money;
		// The balance never goes below zero; a loss of 50 on a balance of 30 leaves 0, though the
		// change label still shows -50.
		if (MainScene.nShopMoney<0)
			MainScene.nShopMoney = 0;
		pStatusBar.setMoneyText(""+MainScene.nShopMoney);
		
		// Only gains are added to today's customer income; a zero change shows no floating text.
		if (money>0)
		{
			MainScene.nCustomerIncomeToday += money;
			pStatusBar.showChangeMoneyText("+"+money, true);
		}
		else if (money<0)
			pStatusBar.showChangeMoneyText("-"+(-money), false);
	}
	
	/**
	 * Same balance update and change text as updateGameplayMoney, but gains are not counted toward
	 * today's customer income.
	 */
	public void updateGameplayMoneyWithoutModifyIncomeToday(int money)
	{
		MainScene.nShopMoney += money;
		if (MainScene.nShopMoney<0)
			MainScene.nShopMoney = 0;
		pStatusBar.setMoneyText(""+MainScene.nShopMoney);
		
		if (money>0)
			pStatusBar.showChangeMoneyText("+"+money, true);
		else if (money<0)
			pStatusBar.showChangeMoneyText("-"+(-money), false);
	}
	
	public void updateGameplaySatisfaction(float satisfaction)
	{
		MainScene.fShopSatisfaction += satisfaction;
		// Satisfaction is kept within 0 to 999999.9.
		if (MainScene.fShopSatisfaction>999999.9f)
			MainScene.fShopSatisfaction = 999999.9f;
		else if (MainScene.fShopSatisfaction<0.0f)
			MainScene.fShopSatisfaction = 0.0f;
		
		// Values of 100 or more show no decimals, so 120.4 shows as 120%, while 85.5 shows as
		// 85.5%; String.format uses the default locale, so the decimal sign may differ.
		if (MainScene.fShopSatisfaction>=100.0f)
			pStatusBar.setScoreText(String.format("%.0f%%", MainScene.fShopSatisfaction));
		else
			pStatusBar.setScoreText(String.format("%.1f%%", MainScene.fShopSatisfaction));
		
		if (satisfaction>0.0f)
			pStatusBar.showChangeScoreText(String.format("+%.1f", satisfaction), true);
		else if (satisfaction<0.0f)
			pStatusBar.showChangeScoreText(String.format("%.1f", satisfaction), false);
	}
	
	////////////////
	///// Others
	////////////////
	public CCSprite addButtonToSprite(CCSprite parent, String button, int nIndex, float fOffsetX, float fOffsetY)
	{
		// Any button already in this slot is removed first, so the slot never holds two buttons.
		releaseButton(nIndex);
		
		if (Utilities.isiPad())
		{
			String path = Utilities.getPathForResource("btn_BG_iPad.png");
			pButton[nIndex] = CCSprite.sprite(path);
			String filename = "btn_txt_" + button + "_iPad.png";
			// The text image is added as a child centred on the button background, so enable,
			// disable and release handle both together.
			CCSprite pTemp = GraphicEngine.createSprite(filename, pButton[nIndex].getTextureRect().size.width*0.5f, pButton[nIndex].getTextureRect().size.height*0.5f, pButton[nIndex], 0.0f);
			pTemp.setVisible(true);
		}
		else
		{
			String path = Utilities.getPathForResource("btn_BG.png");
			pButton[nIndex] = CCSprite.sprite(path);
			String filename = "btn_txt_" + button + ".png";
			CCSprite pTemp = GraphicEngine.createSprite(filename, pButton[nIndex].getTextureRect().size.width*0.5f, pButton[nIndex].getTextureRect().size.height*0.5f, pButton[nIndex], 0.0f);
			pTemp.setVisible(true);
		}
		parent.addChild(pButton[nIndex], 0);
		// Position is the parent texture's centre plus the offsets, cut to whole points.
		pButton[nIndex].setPosition(CGPoint.make((int)(parent.getTextureRect().size.width*0.5f+fOffsetX), (int)(parent.getTextureRect().size.height*0.5f+fOffsetY)));
		pButton[nIndex].setVisible(true);
		// Resets the tint in case this slot's earlier button was greyed out by disableButton.
		pButton[nIndex].setColor(ccColor3B.ccc3(255, 255, 255));
		
		return pButton[nIndex];
	}
	
	public void releaseButton(int nIndex)
	{
		if (pButton[nIndex]!=null)
		{
			pButton[nIndex].stopAllActions();
			pButton[nIndex].removeAllChildren(true);
			// Detaching from the parent removes the button from screen; the slot is then nulled so
			// later checks see it as free.
			if (pButton[nIndex].getParent()!=null)
				pButton[nIndex].getParent().removeChild(pButton[nIndex], true);
			pButton[nIndex] = null;
		}
	}
	
	/**
	 * The slot must hold a button; every child is cast to CCSprite, which holds for buttons made
	 * by addButtonToSprite.
	 */
	public void enableButton(int nIndex)
	{
		pButton[nIndex].setColor(ccColor3B.ccc3(255, 255, 255));
		for (int i=0; i<pButton[nIndex].getChildren().size(); i++)
		{
			CCSprite pChild = (CCSprite)pButton[nIndex].getChildren().get(i);
			pChild.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}
	
	public void disableButton(int nIndex)
	{
		// Half-grey tint on the background and its text marks the button as disabled; enableButton
		// restores full white.
		pButton[nIndex].setColor(ccColor3B.ccc3(128, 128, 128));
		for (int i=0; i<pButton[nIndex].getChildren().size(); i++)
		{
			CCSprite pChild = (CCSprite)pButton[nIndex].getChildren().get(i);
			pChild.setColor(ccColor3B.ccc3(128, 128, 128));
		}
	}
	
	public void clickButtonEffect(CCSprite button)
	{
		if (button!=null)
		{
			button.stopAllActions();
			// Resetting the scale before the dip keeps quick repeated taps from shrinking the
			// button further each time.
			button.setScale(1.0f);
			button.runAction(CCSequence.actions( CCScaleTo.action(0.1f, 0.9f), 
					                               CCScaleTo.action(0.1f, 1.0f)));
		}
	}
	
	public void clickButtonEffect(int nIndex)
	{
		if (pButton[nIndex]!=null)
		{
			pButton[nIndex].stopAllActions();
			pButton[nIndex].setScale(1.0f);
			pButton[nIndex].runAction(CCSequence.actions( CCScaleTo.action(0.1f, 0.9f), 
					                               CCScaleTo.action(0.1f, 1.0f)));
		}
	}
	
	////////////////
	///// Gameplay
	////////////////
	public void showNewDay()
	{
		pGameplay_NewDay.stopAllActions();
		// Opacity starts at zero so the banner fades in over 0.5 s, holds for 1 s and fades out
		// over 0.5 s; it stays visible but fully transparent afterward.
		pGameplay_NewDay.setOpacity(0);
		pGameplay_NewDay.setVisible(true);
		
		pGameplay_NewDay.runAction(CCSequence.actions(CCFadeIn.action(0.5f), 
				                                         CCDelayTime.action(1.0f),
				                                         CCFadeOut.action(0.5f)));
	}
	
	public void showPauseButton()
	{
		// Stopping running actions keeps an earlier fade from fighting the new one.
		pGameplay_PauseButton.stopAllActions();
		GraphicEngine.fadeInSprite(pGameplay_PauseButton,0.2f);
	}
	
	public void hiddenPauseButton()
	{
		pGameplay_PauseButton.stopAllActions();
		GraphicEngine.fadeOutSprite(pGameplay_PauseButton,0.2f);
	}
	
	public void showPauseMenu()
	{
		curUIState = UI_STATE.UI_GAMEPLAY_PAUSE;
		
		pGameplay_PauseMenu.setVisible(true);
		pGameplay_PauseMenu.setScale(0.0f);
		pGameplay_PauseMenu.stopAllActions();
		pGameplay_PauseMenu.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f),
				                                        CCScaleTo.action(0.1f, 0.9f),
				                                        CCScaleTo.action(0.1f, 1.0f)));
		
		// Every slot is cleared, not just 0 and 1, so no button from another panel stays on screen
		// behind the pause menu.
		for (int i=0; i<14; i++)
		{
			if (pButton[i]!=null)
				releaseButton(i);
		}
		
		if (Utilities.isiPad())
		{
			addButtonToSprite(pGameplay_PauseMenu, "resume", 0, 15.0f, 25.0f);
			addButtonToSprite(pGameplay_PauseMenu, "saveQuit", 1, 15.0f, -80.0f);
		}
		else
		{
			addButtonToSprite(pGameplay_PauseMenu, "resume", 0, 0.0f, 0.0f);
			addButtonToSprite(pGameplay_PauseMenu, "saveQuit", 1, 0.0f, -60.0f);
		}

		
		showNews();
	}
	
}
