/*
 * Routes touch input for the game's on-screen interface. handleTouchesBegan converts each touch to
 * game coordinates and chooses a branch from three things: the help overlay, the global program
 * state (main menu or shop), and the sub-state held by the main menu controller, the shop or
 * curUIState. Each branch hit-tests only the sprites that screen shows, plays a sound, runs the
 * press effect and passes the action to the main menu controller, the shop, the root view
 * controller or the activity. The sprite fields, the menu targets and the flags must be set by
 * whatever shows each screen before touches reach it.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCStatusBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.MainMenuController;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.PPS_Character;
import com.dalmevia.prettyPetSalon.shop.PPS_Furniture;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITouch;
import com.velvovan.ppsKit.PPSConnect;
import com.velvovan.ppsKit.PushSaveData;
import java.util.HashMap;
import java.util.Iterator;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Holds the interface state that the touch handler reads and writes. It is also the delegate for
 * the tab bar, item bar, purchase dialog and quest report, although none of those callbacks are
 * defined in this class.
 */
public class Interface_iPhone extends NSObject implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate{

/**
 * Current help page. setHelpMenuPage receives it after each arrow tap, and page 10 is the only
 * page where the touch handler tests pButton[3] and pButton[4].
 */
public int              nHelpMenuPage;
/**
 * When false, a tap on pButton[0] in the help overlay is ignored, so the help screen cannot be
 * left through that button.
 */
public boolean          bHelpMenuShowBackButton;

/**
 * Latch that stops the next-day button from being handled twice. The touch handler only ever sets
 * it to true, so whatever shows the button again has to clear it.
 */
public boolean          NextDayButton_isClicked;

/**
 * Shared button slots. Their meaning depends on the active screen: 0 is back, confirm or hire; 1
 * is previous page or cancel; 2 is next page or the "get more currency" button; 3 and 4 are the
 * help links or the in-app purchase button. Slots 9 and 10 close the two bonus panels. A screen
 * that leaves a slot null can make a hit test on it fail.
 */
public CCSprite[] pButton = new CCSprite[14];
/**
 * Maps each main-menu sprite to the index passed to setPressedButtonIndex. A sprite with no entry
 * still gets the press sound and effect but does not update the pressed index.
 */
public HashMap<CCSprite, Integer> mButtonToButtonIndexMap;

/**
 * While true, the email screen's confirm and cancel buttons ignore touches.
 */
public boolean                 bIsEditing;

/**
 * Tested only on the working-hour pause screen, where a hit calls debugLvUP and the touch is not
 * reported as consumed.
 */
public CCSprite                debug_LvUpBtn;
protected CCSprite             mBuyGamePointButton;
public CCSprite                mCustomerSupportButton;
protected CCSprite             mHelpButton;
protected CCSprite             mPrivacyPolicyButton;
protected CCSprite             mSettingButton;
protected CCSprite             mStartGameButton;

/**
 * Option-screen sprites. The *_On and *_Off sprites are tap targets, and the *_Select sprites are
 * moved onto the chosen one so it shows as highlighted. pOption_Erase_Button and
 * pOption_Bgm_Button switch between the sound page and the erase page.
 */
public CCSprite                pOption_Erase_Button;
public CCSprite                pOption_Bgm_On;
public CCSprite                pOption_Bgm_Off;
public CCSprite                pOption_Sfx_On;
public CCSprite                pOption_Sfx_Off;
public CCSprite                pOption_Bgm_Select;
public CCSprite                pOption_Sfx_Select;
public CCSprite                pOption_Bgm_Button;
public CCSprite                pGameplay_PauseButton;
public CCSprite                pGameplay_HelpButton;
public CCSprite                pGameplay_Report;
public CCSprite                pGameplay_Banner;
public CCSprite                pGameplay_NextDayButton;
public CCSprite                pGameplay_PetPointsBg;
public CCSprite                pGameplay_PPBonusBG;
public CCSprite                pGameplay_PPBonusBG2;

/**
 * The overlay or menu currently on screen. Within the shop and option branches it decides which
 * buttons are hit-tested. Some branches change it themselves, for example setting UI_QUESTPROGRESS
 * when the help button is tapped during working hours.
 */
public UI_STATE curUIState;
/**
 * Set to true on every touch that gets past the help overlay, so the banner test below depends
 * only on the banner existing and being still.
 */
public boolean bShowBanner;

public CCStatusBar              pStatusBar;

/**
 * Furniture shown in the purchase/upgrade menu. After a successful upgrade it is replaced by the
 * object that upgradeFurniture returns, so later reads see the upgraded item.
 */
public PPS_Furniture            pUpgradeFurn;

/**
 * Staff member shown in the hire menu. Its bEnable flag decides between hiring and upgrading, and
 * after a success it is replaced by the object that hireStaff or upgradeStaff returns.
 */
public PPS_Character            pHireChar;

/**
 * Handles each touch in the set in turn and returns true as soon as a branch acts on one. Branches
 * that only highlight or fall through let the loop move on to the next touch. It returns false
 * when nothing was hit, when the help overlay saw no button, or when the main menu controller or
 * shop is null.
 */
public boolean handleTouchesBegan(NSSet touches, UIEvent event) {
	Iterator itr = touches.iterator();
	while( itr.hasNext() ) {
		UITouch touch = (UITouch) itr.next();
		// Converts the view-space touch into the coordinate space used by the sprites, so every
		// hit test below uses the converted point.
		CGPoint location = GraphicEngine.convertTouchPoint(touch.locationInView(touch.view()));
		// The help overlay sits above every program state, so while it is up no other button on
		// the main menu or in the shop can be reached.
		if (curUIState == UI_STATE.UI_HELP)
        {
        	// The back button is only honoured when bHelpMenuShowBackButton is set. Without that
        	// flag, a tap on it falls through to the page arrows.
        	if (GraphicEngine.isPointInSprite(pButton[0], location, 0))
                if (bHelpMenuShowBackButton) {
                    clickButtonEffect(0);
                    SoundEngine.sharedManager().playSoundName("Click");
                    // Where back leads depends on where help was opened from. The main menu treats
                    // it as button 0 of its own state. In the shop the overlay is hidden, the
                    // pause and help buttons come back, and play resumes.
                    if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU)
                    {
                        MainMenuController.pMainMenuController.handlePressButton(0);
                    } else if (MainScene.curProgramState == PROGRAM_STATE.SHOP)
                    {
                        hiddenHelpMenu();
                        showPauseButton();
                        showHelpButton();
                        Shop.pShop.resumeGame();
                    }
                    return true;
                }
        	
        	// The page arrows only respond when fully opaque, so a faded arrow blocks paging past
        	// that end. Example: from page 3, a tap on pButton[1] gives page 2, and
        	// setHelpMenuPage(2) then redraws the page.
        	if (pButton[1].getOpacity() == 255 && GraphicEngine.isPointInSprite(pButton[1], location, 10)) {
                clickButtonEffect(1);
                SoundEngine.sharedManager().playSoundName("Click");
                nHelpMenuPage--;
                setHelpMenuPage(nHelpMenuPage);
                return true;
            }
            if (pButton[2].getOpacity() == 255 && GraphicEngine.isPointInSprite(pButton[2], location, 10)) {
                clickButtonEffect(2);
                SoundEngine.sharedManager().playSoundName("Click");
                nHelpMenuPage++;
                setHelpMenuPage(nHelpMenuPage);
                return true;
            }
        	// Page 10 carries two link buttons that open web pages in the root view controller. On
        	// every other page these slots are never hit-tested.
        	if (nHelpMenuPage == 10  && GraphicEngine.isPointInSprite(pButton[3], location, 10))
            {
                SoundEngine.sharedManager().playSoundName("Click");
                RootViewController.pRootViewController.showWebPage("http://developer.android.com/distribute/tools/promote/brand.html");
                return true;
            }
            
            if (nHelpMenuPage == 10  && GraphicEngine.isPointInSprite(pButton[4], location, 10))
            {
                SoundEngine.sharedManager().playSoundName("Click");
                RootViewController.pRootViewController.showWebPage("http://creativecommons.org/licenses/by/3.0/");
                return true;
            }
            // Inside the help overlay a touch that misses every button ends the whole call, so
            // later touches in the same set are not examined.
            return false;
        }
		bShowBanner = true;
		
		// A banner that is still running an action, such as sliding in or out, ignores taps until
		// the action finishes.
		if (bShowBanner && pGameplay_Banner != null && pGameplay_Banner.numberOfRunningActions() == 0)
        {
            if (GraphicEngine.isPointInSprite(pGameplay_Banner, location, 0))
            {
                showBannerAd();
                return true;
            }
        }
		
		// Main-menu touches are dispatched by the controller's own waiting state rather than by
		// curUIState, except for the option screen, which also checks curUIState.
		if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU) {
			if (MainMenuController.pMainMenuController == null)
                return false;
                
            // On the title screen any touch counts as pressing the title, wherever it lands.
            if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_TITLE_WAITING)
            {
                SoundEngine.sharedManager().playSoundName("Confirm");
                MainMenuController.pMainMenuController.handlePressTitle();
                return true;
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_MENU_WAITING)
            {
            	// Only one main-menu button can match per touch, in the order tested. The
            	// controller action runs first, then the pressed index is recorded and the press
            	// effect plays. This branch never returns, so control goes on to the ripple effect
            	// below and then to the next touch.
            	CCSprite touched = null;
				if( GraphicEngine.isPointInSprite( mSettingButton, location, -2 ) ) {
					touched = mSettingButton;
					MainMenuController.pMainMenuController.showOptionPopup();
				}
				else if ( GraphicEngine.isPointInSprite( mPrivacyPolicyButton, location, -2 ) )
				{
					touched = mPrivacyPolicyButton;
					MainMenuController.pMainMenuController.showPrivacyPolicy();
				}
				else if ( GraphicEngine.isPointInSprite( mHelpButton, location, -2 ) )
				{
					touched = mHelpButton;
					MainMenuController.pMainMenuController.showHelpMenu();
				}
				else if ( GraphicEngine.isPointInSprite( mStartGameButton, location, -2 ) ) {
					touched = mStartGameButton;
					MainMenuController.pMainMenuController.startGameButtonOnClick();
				}
				else if ( GraphicEngine.isPointInSprite( mBuyGamePointButton, location, -2 ) ) {
					touched = mBuyGamePointButton;
					MainMenuController.pMainMenuController.showInAppPurchaseMenu();
				}
				

				if (touched != null) {
					SoundEngine.sharedManager().playSoundName("Confirm");
					Integer pressedButton = mButtonToButtonIndexMap.get(touched);
					if( pressedButton != null) {
						MainMenuController.pMainMenuController.setPressedButtonIndex(pressedButton);
					}
					clickButtonEffect(touched);
				}
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_NEWGAME_WAITING ||
                     MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_CONFIRM_NEWGAME_WAITING)
            {
                if ( GraphicEngine.isPointInSprite( pButton[0], location, -2 ) ) {
                    SoundEngine.sharedManager().playSoundName("Confirm");
		            clickButtonEffect(0);
					MainMenuController.pMainMenuController.handlePressButton(0);
					return true;
                } else if ( GraphicEngine.isPointInSprite( pButton[1], location, -2 ) ) {
                    SoundEngine.sharedManager().playSoundName("Cancel");
		            clickButtonEffect(1);
					MainMenuController.pMainMenuController.handlePressButton(1);
					return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_EMAIL_WAITING)
            {
                if (!bIsEditing) {
                    if ( GraphicEngine.isPointInSprite( pButton[0], location, -2 ) ) {
                        // Confirm is accepted only when the text field holds at least one
                        // character. An empty field leaves the touch unconsumed.
                        if (MainScene.pTextField.text.length() > 0) {
                            SoundEngine.sharedManager().playSoundName("EnterEmail");
			                clickButtonEffect(0);
			                MainMenuController.pMainMenuController.handlePressButton(0);
			                return true;
			            }
                    }
                    else if( GraphicEngine.isPointInSprite( pButton[1], location, -2 ) ) {
                        SoundEngine.sharedManager().playSoundName("Cancel");
			            clickButtonEffect(1);
                        MainMenuController.pMainMenuController.handlePressButton(1);
                        return true;
                    }
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_OPTION_WAITING) {
                
                // The option screen has two pages held in curUIState: sound settings and erase
                // confirmation. Each tap target is tested only when it would change something, so
                // tapping the option that is already active does nothing.
                if (curUIState == UI_STATE.UI_MAINMENU_OPTION_BGM)
                {
		            boolean bSoundEnabled = SoundEngine.sharedManager().isMusicTrackEnable();
		            boolean bSfxEnable = SoundEngine.sharedManager().isSoundEnable();
                    // Turning music on starts the track at volume 0 and fades it to 1 over half a
                    // second. The setting is saved so it is still in effect on the next launch.
                    if (!bSoundEnabled && GraphicEngine.isPointInSprite(pOption_Bgm_On, location, 0)) {
                        pOption_Bgm_Select.setPosition(pOption_Bgm_On.getPosition());
                        SoundEngine.sharedManager().enableMusicTrack(true);
                        SoundEngine.sharedManager().setVolumeMusicTrack(0);
                        SoundEngine.sharedManager().playMusicTrack("hko_shibuya109_v1.mp3");
                        SoundEngine.sharedManager().setMusicTrackLoop(true);
                        SoundEngine.sharedManager().fadeToVolumeMusicTrack(1, 0.5f);
                        DataController.saveBgmEnable(true);
                        SoundEngine.sharedManager().playSoundName("Click");
			            return true;
                        
                    }
                    
                    // The click is played before the music track is disabled. Only the music track
                    // is turned off, so sound effects keep working.
                    if (bSoundEnabled && GraphicEngine.isPointInSprite(pOption_Bgm_Off, location,0)) {
                        pOption_Bgm_Select.setPosition(pOption_Bgm_Off.getPosition());
        	            SoundEngine.sharedManager().playSoundName("Click");
                        SoundEngine.sharedManager().enableMusicTrack(false);
                        DataController.saveBgmEnable(false);
			            return true;
                    }
                    
                    // Sound effects are enabled before the click is played, so the click is heard.
                    if (!bSfxEnable && GraphicEngine.isPointInSprite(pOption_Sfx_On, location,0)) {
                        pOption_Sfx_Select.setPosition(pOption_Sfx_On.getPosition());
                        SoundEngine.sharedManager().enableSound(true);
                        SoundEngine.sharedManager().playSoundName("Click");
                        DataController.saveSfxEnable(true);
			            return true;
                    }
                    
		            // No click is played here, because sound effects have just been disabled.
		            if (bSfxEnable && GraphicEngine.isPointInSprite(pOption_Sfx_Off, location, 0)) {
                        pOption_Sfx_Select.setPosition(pOption_Sfx_Off.getPosition());
                        SoundEngine.sharedManager().enableSound(false);
                        DataController.saveSfxEnable(false);
			            return true;
                    }
                    
                    if (GraphicEngine.isPointInSprite(pButton[0], location,-2)) {
		                SoundEngine.sharedManager().playSoundName("Cancel");
			            clickButtonEffect(0);
                        MainMenuController.pMainMenuController.handlePressButton(0);
                        return true;
                    }
			      
                    // Switches to the erase page. pOption_Bgm_Button on that page switches back.
                    if (GraphicEngine.isPointInSprite(pOption_Erase_Button, location, 0)) {
		                SoundEngine.sharedManager().playSoundName("Click");
                        changeOptionToErase(true);
                        return true;
                    }
                }
                else if (curUIState == UI_STATE.UI_MAINMENU_OPTION_ERASE)
                {
                    // On the erase page pButton[1] goes to the controller as button 1, which
                    // proceeds towards erasing. Erasing itself is confirmed in the
                    // MAINMENU_CONFIRMERASE_WAITING state.
                    if(GraphicEngine.isPointInSprite(pButton[1], location, -2)) {
		                SoundEngine.sharedManager().playSoundName("Confirm");
	                    clickButtonEffect(1);            
                        MainMenuController.pMainMenuController.handlePressButton(1);
			            return true;
                    }

                    if (GraphicEngine.isPointInSprite(pOption_Bgm_Button, location, 0)) {
		                SoundEngine.sharedManager().playSoundName("Click");
                        changeOptionToErase(false);
			            return true;
                    }
                }
                // The customer-support button is tested on both option pages, and only after the
                // page-specific buttons have been missed.
                if(GraphicEngine.isPointInSprite(mCustomerSupportButton, location, -2)) {
                	SoundEngine.sharedManager().playSoundName("Click");
                	clickButtonEffect(mCustomerSupportButton);
                	MainActivity.pMainActivity.showCustomerServiceReport();
                	return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_CONFIRMERASE_WAITING)
            {
                // Final erase confirmation: pButton[0] plays the erase sound and passes button 0
                // to the controller, and pButton[1] cancels as button 1.
                if (GraphicEngine.isPointInSprite(pButton[0], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("EraseData");
		            clickButtonEffect(0);
                    MainMenuController.pMainMenuController.handlePressButton(0);
                    return true;
                }
                
                if (GraphicEngine.isPointInSprite(pButton[1], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("Cancel");
		            clickButtonEffect(1);
                    MainMenuController.pMainMenuController.handlePressButton(1);
                    return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_FINISHERASE_WAITING)
            {
                if (GraphicEngine.isPointInSprite(pButton[0], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("Click");
		            clickButtonEffect(0);
                    MainMenuController.pMainMenuController.handlePressButton(0);
                    return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_PRIZE_WAITING)
            {
                if (GraphicEngine.isPointInSprite(pButton[0], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("Click");
		            clickButtonEffect(0);
                    MainMenuController.pMainMenuController.handlePressButton(0);
                    return true;
                }
            }
            // Reached by every main-menu touch that did not return. The point is converted into
            // the main layer's node space so the ripple effect is drawn where the finger touched.
            location = MainLayer.pLayer.convertToNodeSpace(location);
            playClickEffect(location);
		} else
        if (MainScene.curProgramState == PROGRAM_STATE.SHOP) {    
    		if (Shop.pShop == null)
                return false;
            // Shop touches split first by working or non-working hours, then by curUIState.
            // Overlays not listed in a switch ignore touches.
            if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR) {
		
    			switch ( curUIState ) {
    				case UI_GAMEPLAY_PAUSE:
    				{
    					if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) {
    		                clickButtonEffect(0);
			                SoundEngine.sharedManager().playSoundName("Click");
    		                hiddenPauseMenu();
    		                showPauseButton();
    		                showHelpButton();
    		                Shop.pShop.resumeGame();
    		                return true;
    					}
    					
    					// Quitting pushes a save before leaving. saveAllData runs first so the
    					// exported dictionary holds the current shop state, the export is sent
    					// through the PPSConnect API call, and only then does the game quit.
    					if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) {
    		                clickButtonEffect(1);
			                SoundEngine.sharedManager().playSoundName("Confirm");
				            Shop.pShop.saveAllData();
				            
				            NSDictionary saveDict = DataController.exportSaveData();
				            PushSaveData apicall = PushSaveData.apicallWithSaveDataObject(saveDict);
				            PPSConnect.sharedManager().callAPIMethod(apicall);
				            
				            Shop.pShop.quitGame();
				            return true;
    					}
    					
    					// The debug button does not return, so the touch still reaches the break
    					// and the loop goes on to the next touch.
    					if (GraphicEngine.isPointInSprite(debug_LvUpBtn, location,  0)) {
				            debugLvUP();
    					}
    				}
    	           break;
    				case UI_GAMEPLAY_REPORT:
    					// Dismissing the working-hour report restores the pause and help buttons
    					// and resumes play, the reverse of what a tap on the status bar text does
    					// below.
    					if (GraphicEngine.isPointInSprite(pGameplay_Report, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Click");
							hiddenReport();
							showPauseButton();
							showHelpButton();
							Shop.pShop.resumeGame();
							return true;
    					}
    					break;
    				case UI_NONE:
    					// Pausing and opening the report both hide the pause and help buttons and
    					// pause the shop. Their dismiss paths must show those buttons again and
    					// resume play.
    					if (GraphicEngine.isPointInSprite(pGameplay_PauseButton, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Pause");
    						showPauseMenu();
    						hiddenPauseButton();
							hiddenHelpButton();
    						Shop.pShop.pauseGame();
    						return true;
    					} else
    					if (pGameplay_HelpButton.getOpacity() == 255 && GraphicEngine.isPointInSprite(pGameplay_HelpButton, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Click");
    		                curUIState = UI_STATE.UI_QUESTPROGRESS;
    		                Shop.pShop.showQuestProgress();
    		                return true;
    					} else
                        if (pStatusBar.hitText(location)) {
                            SoundEngine.sharedManager().playSoundName("Click");
                            showReport(false);
                            hiddenPauseButton();
                            hiddenHelpButton();
                            Shop.pShop.pauseGame();
                            return true;
                        }
    					break;
    			}
            } else if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_NONWORKINGHOUR) {
				switch (curUIState) {
    				case UI_NONE:
    					if (GraphicEngine.isPointInSprite(pGameplay_NextDayButton, location, 0)) {
                            // A touch during a shopping-mode transition is consumed without
                            // setting the latch, so the button still works once the transition
                            // ends.
                            if (Shop.pShop.shoppingModeInTransition())
                                return true;
                                
                            if (NextDayButton_isClicked)
                                return true;
                            NextDayButton_isClicked = true;
                            
                            // When challenge mode is offered, the warning replaces the normal day
                            // start and the latch stays set. The warning's buttons therefore
                            // decide how the day proceeds.
                            if (Shop.pShop.isEligibleForChallengeMode()) {
                                hideInAppShop();
                                showVIPDayWarning();
                                return true;
                            } else if (Shop.pShop.isEligibleForDailyChallenge()) {
                            	// a prepared daily challenge leaves this touch to the next one
                            	if (Shop.pShop.prepareDailyChallenge()) {
                            		// Continue applies to the touch loop, not the switch. The
                            		// latch is already set, so a later tap on this button is
                            		// consumed by the check above.
                            		continue;
                            	}
                            }
                            
		                    SoundEngine.sharedManager().playSoundName("Click");
                            hiddenNextDayButton();
                            hideInAppShop();
                            RootViewController.pRootViewController.hideAdBanner();
                            
                            // Shopping mode ends before the pre-working hour starts, after the
                            // button, the in-app shop and the ad banner have been hidden.
                            Shop.pShop.endShoppingMode();
                            Shop.pShop.startPreWorkingHour();
                            
			                return true;
                        }
			                
    					break;
                    case UI_VIPDAYWARNING:
                        // pButton[0] only closes the warning. pButton[1] first declines challenge
                        // mode through the shop and then closes it. Neither branch returns, so the
                        // loop goes on to the next touch.
                        if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) {
                            SoundEngine.sharedManager().playSoundName("Click");
                            hideVIPDayWarning();
                        } else
                        if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) {
                            SoundEngine.sharedManager().playSoundName("Click");
                            Shop.pShop.declineChallengeMode();
                            hideVIPDayWarning();
                        }
                        break;
                    case UI_EOD1BONUS:
                    case UI_EOLBONUS:
                        // Each close button slides its bonus panel down to (240, -160) over 0.2
                        // seconds. The named hide method is called only when the move ends.
                        // CCCallFunc looks the method up by its string name, so renaming
                        // hideEOLBonus or hideEOD1Bonus breaks the close.
                        if (GraphicEngine.isPointInSprite(pButton[10], location, 0)) {
                            pGameplay_PPBonusBG2.runAction(CCSequence.actions(
                                                                              CCMoveTo.action(0.2f, CGPoint.make(240,-160)),
                                                                              CCCallFunc.action(this, "hideEOLBonus")
                                                                              ));
			                return true;
                        }
                        if (GraphicEngine.isPointInSprite(pButton[9], location, 0)) {
                            pGameplay_PPBonusBG.runAction(CCSequence.actions(
                                                                  CCMoveTo.action(0.2f,CGPoint.make(240,-160)),
                                                                  CCCallFunc.action(this, "hideEOD1Bonus")
                                                                 ));
			                return true;
                        }
                        break;                        
    				case UI_GAMEPLAY_REPORT:
    					// The report ignores taps while it is still animating. Closing it outside
    					// working hours shows the next-day button and starts shopping mode instead
    					// of resuming play.
    					if (pGameplay_Report.numberOfRunningActions() == 0  && GraphicEngine.isPointInSprite(pGameplay_Report, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Click");
							hiddenReport();
							showNextDayButton();
							Shop.pShop.startShoppingMode();
							
							return true;
                        }
    					break;

    				case UI_INAPP_SHOP_CONFIRM:
    					if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) {
    						// Confirming buys the current item through the shop and then closes
    						// the dialog. This is the only button here without a sound.
    						Interface.pInterface.clickButtonEffect(0);
				            Shop.pShop.purchaseCurrentItem();
				            hideShopDialog();
				            return true;
                        }
                        else if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) {
                        	clickButtonEffect(1);
		                    SoundEngine.sharedManager().playSoundName("Cancel");
				            hideShopDialog();
				            return true;
                        }
                        else if (GraphicEngine.isPointInSprite(pButton[2], location, 0)) {
		                	clickButtonEffect(2);
		                    SoundEngine.sharedManager().playSoundName("Click");
				            // Which "get more" screen opens depends on whether the pet-points
				            // background is visible. Either way the hire menu is hidden, which is
				            // not the shop dialog that the other buttons close.
				            if (pGameplay_PetPointsBg.getVisible())
                                MainActivity.pMainActivity.showGalnofenOffer(); // show alternative in-app
                            else
                                RootViewController.pRootViewController.showTransferPetPointsToMoney();
				            hiddenHireMenu();
				            
				            return true;
                        } else if (pGameplay_PetPointsBg.getVisible()){
                            if (GraphicEngine.isPointInSprite(pButton[3], location, 0)) {
		                	    clickButtonEffect(3);
			                    SoundEngine.sharedManager().playSoundName("Click");
			                    RootViewController.pRootViewController.showInAppPurchase();
				                hideShopDialog();
				                return true;
                            }
                        }
    					break;
    				case UI_GAMEPLAY_PURCHASE:
    				case UI_GAMEPLAY_UPGRADE:
    					// The currency compared depends on the cost type: "pp" is compared with
    					// pet points, and anything else with shop money. The shop level must also
    					// be high enough. Example: with 30 pet points and an upgrade costing 50
    					// "pp", nothing happens and the menu stays open, but the touch is still
    					// reported as consumed.
    					if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) { // Upgrade
                            if (pUpgradeFurn.nUpgradeCostType.equals("pp")) {
                                if (MainScene.nPetPoints >= pUpgradeFurn.nUpgradeCost &&
                                    MainScene.nShopLevel >= pUpgradeFurn.nReqShopLevel) {
                                    clickButtonEffect(0);
                                    SoundEngine.sharedManager().playSoundName("Money");
                                    pUpgradeFurn = Shop.pShop.upgradeFurniture(pUpgradeFurn);
                                    Shop.pShop.checkFurnitureAchievements();
                                    hiddenUpgradeMenu();
                                }
                            } else {
                                if (MainScene.nShopMoney >= pUpgradeFurn.nUpgradeCost &&
                                    MainScene.nShopLevel >= pUpgradeFurn.nReqShopLevel) {
		                            clickButtonEffect(0);
		                            SoundEngine.sharedManager().playSoundName("Money");
                                    pUpgradeFurn = Shop.pShop.upgradeFurniture(pUpgradeFurn);
                                    Shop.pShop.checkFurnitureAchievements();
                                    hiddenUpgradeMenu();
                                }
                            }
			                return true;
                        }
    					
				        if ( GraphicEngine.isPointInSprite(pButton[1], location, 0) ) {// Cancel
					        clickButtonEffect(1);
			                SoundEngine.sharedManager().playSoundName("Cancel");
					        hiddenUpgradeMenu();
			                return true;
                        }
    					
				        if ( GraphicEngine.isPointInSprite(pButton[2], location, 0) ) {// Goto Upgrade
				        	clickButtonEffect(2);
		                    SoundEngine.sharedManager().playSoundName("Click");
                            // The shortfall button opens in-app purchase for pet-point costs and
                            // the pet-points-to-money transfer for money costs, then closes the
                            // menu.
                            if (pUpgradeFurn.nUpgradeCostType.equals("pp")) {
                                RootViewController.pRootViewController.showInAppPurchase();
                            } else {
                                RootViewController.pRootViewController.showTransferPetPointsToMoney();
                            }
				            hiddenUpgradeMenu();
				            return true;
                        }
                        break;
    				case UI_GAMEPLAY_HIRE:
                        // An enabled character is being upgraded and a disabled one is being
                        // hired. Upgrades are priced for the next level. Example: a level 2 staff
                        // member is looked up with level 3 for both the currency type and the
                        // cost.
                        boolean bIsUpgrade = pHireChar.bEnable;
                        boolean bUsePetPoints = false;
                        
                        if (bIsUpgrade) {
                            bUsePetPoints = GameConstant.IsStaffUpgradeByPetPoints(pHireChar.staffType, pHireChar.getLevel() + 1);
                        } else {
                            bUsePetPoints = GameConstant.IsStaffPurchaseByPetPoints(pHireChar.staffType);
                        }
                        
                        if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) { // Hire
                            int nCost = 0;
                            if (bIsUpgrade) {
                                nCost = GameConstant.STAFF_UPGRADE_COST(pHireChar.staffType, pHireChar.getLevel() + 1);
                            } else {
                                nCost = pHireChar.nHireCost;
                            }
                            
                            int nReqValue = 0;
                            if (bUsePetPoints) {
                                nReqValue = MainScene.nPetPoints;
                            } else {
                                nReqValue = MainScene.nShopMoney;
                            }
                            
                            // The cost is compared with pet points or shop money according to
                            // bUsePetPoints, and the shop level requirement must also be met. When
                            // either check fails the menu stays open, but the touch is still
                            // consumed.
                            if (nReqValue >= nCost &&
                                    MainScene.nShopLevel >= pHireChar.nReqShopLevel) { // Valid money hire.
    				            clickButtonEffect(0);
			                    SoundEngine.sharedManager().playSoundName("Money");
                                if (bIsUpgrade) {
			                        pHireChar = Shop.pShop.upgradeStaff(pHireChar);
                                } else {
                                    pHireChar = Shop.pShop.hireStaff(pHireChar);
                                }
                                Shop.pShop.checkStaffAchievements();
			                hiddenHireMenu();
			                }
                            
                            return true;
                        }
                        
                        if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) { // Cancel
					        clickButtonEffect(1);
                            SoundEngine.sharedManager().playSoundName("Cancel");
					        hiddenHireMenu();
			                return true;
                        }
                        
                        if (GraphicEngine.isPointInSprite(pButton[2], location, 0)) { // Goto Upgrade
				        	clickButtonEffect(2);
		                    SoundEngine.sharedManager().playSoundName("Click");
                            if (bUsePetPoints) {
                                MainActivity.pMainActivity.showGalnofenOffer();
				            } else {
                                RootViewController.pRootViewController.showTransferPetPointsToMoney();
                            }
				            hiddenHireMenu();
				            return true;
                        }

                        // The in-app purchase button exists only for staff paid with pet points,
                        // so for money-priced staff pServer slot 3 is not tested.
                        if (bUsePetPoints) {
                            if (GraphicEngine.isPointInSprite(pButton[3], location, 0)) {
                                clickButtonEffect(3);
                                SoundEngine.sharedManager().playSoundName("Click");
                                RootViewController.pRootViewController.showInAppPurchase();
                                hiddenHireMenu();
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
				}
    			
            }
        }
	}        
	// Reached when every touch in the set missed or ended in a branch that does not return.
	return false;
}



}
