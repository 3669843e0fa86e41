/*
 * Drives the main menu of the pet salon game as a state machine over MAINMENU_STATE. start()
 * enters a FADEIN state, shows its screen through Interface and sets the ad and button visibility.
 * update() is called repeatedly: each FADEIN becomes WAITING once the interface reports its
 * animation done. The press handlers hide the screen and set a FADEOUT state, and update() then
 * picks the next screen or hands off to the shop by setting MainScene.nextProgramState.
 * nPressedButtonType and nPressedButtonIndex carry the user's choice from a press handler to the
 * later FADEOUT step.
 */
package com.dalmevia.prettyPetSalon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.dalmevia.GalnofenWrapper;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.iPhoneToAndroid.NSObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;

public class MainMenuController
{
	public enum MenuButtonType
	{
		BUTTON_NONE,
		BUTTON_OPTION,
		BUTTON_PRIVACY_POLICY,
		BUTTON_NEWGAME,
		BUTTON_RESUME,
		BUTTON_INAPP_PURCHASE,
		BUTTON_HELP,	
	}
	
	public static final int EMAIL_BUTTON_INDEX = -1;
	
	public static MainMenuController pMainMenuController;
	/**
	 * Which main-menu action caused the current MENU_FADEOUT; start() resets it to BUTTON_NONE.
	 */
	public MenuButtonType nPressedButtonType;
	/**
	 * Button index from the last press, read by the FADEOUT branches of update() after the hide
	 * animation finishes.
	 */
	protected int nPressedButtonIndex;
	/**
	 * Current screen and phase; update() and the press handlers branch on it, so it must only
	 * change through the paths below.
	 */
	public MAINMENU_STATE curMainMenuState = MAINMENU_STATE.MAINMENU_TITLE_FADEIN;
	boolean hasPopup;
	
	public void setPressedButtonIndex(int nPressedButtonIndex){
		this.nPressedButtonIndex = nPressedButtonIndex;
	}
	
	public MainMenuController()
	{
		// Ads are enabled as soon as the controller exists, before any state is started.
		RootViewController.bIsShowAd = true;
	}
	
	/**
	 * Enters the given state and shows its screen; the ad flag, banner and button calls differ per
	 * screen. It always ends by clearing the pressed button type and starting the looping menu
	 * music, whatever the state.
	 */
	public void start(MAINMENU_STATE state)
	{	
		curMainMenuState = state;
		
		switch(state)
		{
			case MAINMENU_TITLE_FADEIN:
				
				// Showing the title also clears hasPopup.
				RootViewController.bIsShowAd = true;
				sendAPICall();
				Interface.pInterface.showTitle();	
				
				hasPopup = false;
				
				break;
				
				
				
			case MAINMENU_MENU_FADEIN:

				RootViewController.bIsShowAd = true;
				// Coming back to the menu re-enables the ad views that the new-game and option
				// screens hide.
				RootViewController.pRootViewController.hideDeviceID();
				RootViewController.pRootViewController.loadGalnofenAds();
				RootViewController.pRootViewController.showHeyzapButton();		
				
				Interface.pInterface.showMainMenu();
				
				Log.i("MainMenuController","MAINMENU_MENU_FADEIN State");
				if(true){
					///////////////////////////////////////////
					///////	Check DailyComeBack Bonus	///////
					///////////////////////////////////////////
					Calendar curCal = Calendar.getInstance();
					// The first visit stores today as the first day, and later visits compare the
					// current time against it.
					Date FirstDay = DataController.getFirstDay();
					if(FirstDay == null){
						DataController.setFirstDay(curCal.getTime());
						Log.i("MainMenuController","Saved FirstDay");
					}
					else{
						// Each copy moves the first-day timestamp forward by whole days, and
						// java.util.Date normalizes a day past the month's end into the next
						// month.
						Date day2Time = (Date) FirstDay.clone();
						Date day3Time = (Date) FirstDay.clone();
						Date day4Time = (Date) FirstDay.clone();
						Date ordinaryTime = (Date) FirstDay.clone();
						day2Time.setDate(day2Time.getDate() + 1);
						day3Time.setDate(day3Time.getDate() + 2);
						day4Time.setDate(day4Time.getDate() + 3);
						ordinaryTime.setDate(ordinaryTime.getDate() + 4);
						Log.i("MainMenuController","DailyComeBack bonus checking..." + FirstDay.toString());
						// Example: first day at 10:00 on the 5th makes the windows 6th 10:00 to
						// 7th 10:00 for day 2, then 7th to 8th for day 3, then 8th to 9th for day
						// 4. A visit at 15:00 on the 6th sets SYS_DAY2BACK once, and later visits
						// in that window find the flag already true. The comparisons are strict,
						// so an instant exactly on a boundary falls in no window.
						if(curCal.getTime().after(day2Time) && curCal.getTime().before(day3Time) && DataController.getDailyComeBack("SYS_DAY2BACK") == false){
							DataController.setDailyComeBack("SYS_DAY2BACK", true);
						}
						else if(curCal.getTime().after(day3Time) && curCal.getTime().before(day4Time) && DataController.getDailyComeBack("SYS_DAY3BACK") == false){
							DataController.setDailyComeBack("SYS_DAY3BACK", true);
						}
						else if(curCal.getTime().after(day4Time) && curCal.getTime().before(ordinaryTime) && DataController.getDailyComeBack("SYS_DAY4BACK") == false){
							DataController.setDailyComeBack("SYS_DAY4BACK", true);
						}
						else if(curCal.getTime().after(ordinaryTime)){
							
						}
					}
					////////////////////////////////////////////
					///////	End Check DailyComeBack Bonus	///////
					//////////////////////////////////////////////
				}
				// Status 0 means a player with resume data has not yet received the loyalty gift.
				// Players without resume data are marked 2, so they never receive it later.
				if(DataController.haveResumeData()){
					int loyalGiftStatus = DataController.loadLoyaltyGiftStatus();
					if(loyalGiftStatus == 0){
						// The status is saved before the dialog is posted, so re-entering the menu
						// before the UI thread runs cannot grant the gift twice.
						DataController.setLoyaltyGiftStatus(1);
						// Dialogs must be built on the Android UI thread, so the dialog and the
						// point grant run there, not in the game loop thread.
						NSObject.sharedActivity.runOnUiThread(new Runnable(){
						    public void run() {
						    	AlertDialog.Builder ab = new AlertDialog.Builder(NSObject.sharedActivity);
						    	ab.setCancelable(false);
						    	ab.setTitle("Free Pet Points!");
						    	ab.setMessage("To show our appreciation for your continued support, we're giving away 50 free pet points for existing users with this update!");

						    	 ab.setPositiveButton("OK",new DialogInterface.OnClickListener()
						    		{
						    			public void onClick(DialogInterface dialog, int which)
						    			{
						    			}
						    		});
						    	 ab.show();
						    	 
						    	 // Points are added and saved right after the dialog is shown; the
						    	 // OK button only dismisses it.
						    	 MainScene.nPetPoints += 50;
						    	 DataController.savePetPoints();
						    }
						});
					}
				}
				else{
					DataController.setLoyaltyGiftStatus(2);
				}
				break;

			case MAINMENU_NEWGAME_FADEIN:
				// The new-game warning and its confirmation turn ads off and hide the ad views.
				RootViewController.bIsShowAd = false;
				RootViewController.pRootViewController.hideHeyzapButton();
				RootViewController.pRootViewController.hideAdBanner();
				
				Interface.pInterface.showNewGame();	
				break;

			case MAINMENU_CONFIRM_NEWGAME_FADEIN:
				RootViewController.bIsShowAd = false;
				RootViewController.pRootViewController.hideHeyzapButton();
				RootViewController.pRootViewController.hideAdBanner();
				
				Interface.pInterface.showConfirmNewGame();	
				break;
				
			case MAINMENU_OPTION_FADEIN:
				RootViewController.pRootViewController.hideAdBanner();
				RootViewController.pRootViewController.hideHeyzapButton();
				
				Interface.pInterface.showOption();
				break;

			case MAINMENU_CONFIRMERASE_FADEIN:				
				Interface.pInterface.showConfirmErase();			
				break;

			case MAINMENU_FINISHERASE_FADEIN:
				Interface.pInterface.showFinishErase();			
				break;

			case MAINMENU_PRIZE_FADEIN:
				break;
				
			case MAINMENU_HELP_FADEIN:
				RootViewController.pRootViewController.hideAdBanner();
				RootViewController.pRootViewController.hideHeyzapButton();
				
				Interface.pInterface.showHelpMenu(true);			
				break;
				
			default: break;
		}
		
		nPressedButtonType = MenuButtonType.BUTTON_NONE;
		
		SoundEngine.sharedManager().playMusicTrack("hko_shibuya109_v1.mp3");
		SoundEngine.sharedManager().setMusicTrackLoop(true);
		SoundEngine.sharedManager().fadeToVolumeMusicTrack(1, 0.5f);
	}


	/**
	 * Advances the state machine by one tick. It is meant to be polled every frame, since
	 * transitions out of FADEIN and FADEOUT wait on Interface animation flags.
	 */
	public void update()
	{
		switch(curMainMenuState)
		{
			case MAINMENU_TITLE_FADEIN:
				if(Interface.pInterface.isTitleActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_TITLE_WAITING;
				}
				break;
				
			case MAINMENU_MENU_FADEIN:
				if(Interface.pInterface.isMainMenuActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_MENU_WAITING;
					// The ad flag is set again here because the MENU_FADEOUT handling clears it
					// when leaving the menu.
					RootViewController.bIsShowAd = true;
				}
				break;

			case MAINMENU_NEWGAME_FADEIN:
				if(Interface.pInterface.isNewGameActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_NEWGAME_WAITING;
				}
				break;

			case MAINMENU_CONFIRM_NEWGAME_FADEIN:
				if(Interface.pInterface.isConfirmNewGameActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_CONFIRM_NEWGAME_WAITING;
				}
				break;

			case MAINMENU_OPTION_FADEIN:
				if(Interface.pInterface.isOptionActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_OPTION_WAITING;
				}
				break;

			case MAINMENU_CONFIRMERASE_FADEIN:
				if(Interface.pInterface.isConfirmEraseActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_CONFIRMERASE_WAITING;
				}
				break;

			case MAINMENU_FINISHERASE_FADEIN:
				if(Interface.pInterface.isFinishEraseActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_FINISHERASE_WAITING;
				}
				break;

			case MAINMENU_PRIZE_FADEIN:
				if(Interface.pInterface.isPrizeActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_PRIZE_WAITING;
				}
				break;
				
			case MAINMENU_HELP_FADEIN:
				if(Interface.pInterface.isHelpMenuActionDone()){
					curMainMenuState = MAINMENU_STATE.MAINMENU_HELP_WAITING;
				}
				break;
				
				
			case MAINMENU_TITLE_WAITING:
				
				
				
				break;
				
				
				
				
			case MAINMENU_MENU_WAITING:

				// Only the main menu refreshes the pet point display each tick, so the loyalty
				// gift added on the UI thread shows up here.
				Interface.pInterface.updatePetPoints();
				
				break;

			case MAINMENU_NEWGAME_WAITING:

				break;

			case MAINMENU_OPTION_WAITING:				

				break;

			case MAINMENU_CONFIRMERASE_WAITING:
								
				break;

			case MAINMENU_FINISHERASE_WAITING:
								
				break;

			case MAINMENU_PRIZE_WAITING:
				break;

			case MAINMENU_HELP_WAITING:
								
				break;
				
			case MAINMENU_TITLE_FADEOUT:
				// After the title hides, the main menu fades in.
				if(Interface.pInterface.isTitleActionDone()){
					start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);
				}			
				
				break;

			case MAINMENU_MENU_FADEOUT:
				if(Interface.pInterface.isMainMenuActionDone())
				{
					// The button type was set by startGameButtonOnClick, showOptionPopup,
					// showHelpMenu or resumeGame before the menu was hidden.
					switch(nPressedButtonType)
					{
						case BUTTON_NEWGAME:
							// With a save present, starting over first shows a warning screen;
							// with no save the game starts straight away and goes to the shop.
							if(DataController.haveResumeData()){
								start(MAINMENU_STATE.MAINMENU_NEWGAME_FADEIN);
							}
							else{
								startNewGame();
								MainScene.nextProgramState = PROGRAM_STATE.SHOP;	
								RootViewController.pRootViewController.hideHeyzapButton();
								RootViewController.pRootViewController.hideAdBanner();							
							}
							RootViewController.bIsShowAd = false;
							break;
	
						case BUTTON_RESUME:
							MainScene.nextProgramState = PROGRAM_STATE.SHOP;
							RootViewController.pRootViewController.hideHeyzapButton();
							RootViewController.pRootViewController.hideAdBanner();
							RootViewController.bIsShowAd = false;
							break;
	
						case BUTTON_OPTION:
							start(MAINMENU_STATE.MAINMENU_OPTION_FADEIN);
							break;
	
						case BUTTON_HELP:
							start(MAINMENU_STATE.MAINMENU_HELP_FADEIN);
							break;
	
						default: 
							;
					}
				}
				break;

			case MAINMENU_NEWGAME_FADEOUT:
				if(Interface.pInterface.isNewGameActionDone())
				{
					// Index 0 (erase) asks for confirmation and 1 (cancel) goes back to the menu.
					if(nPressedButtonIndex == 0){
						start(MAINMENU_STATE.MAINMENU_CONFIRM_NEWGAME_FADEIN);
					}
					else if(nPressedButtonIndex == 1){
						start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);
					}
				}
				break;

			case MAINMENU_CONFIRM_NEWGAME_FADEOUT:
				if(Interface.pInterface.isConfirmNewGameActionDone())
				{
					// Index 0 confirms, so data is reset and the shop is entered; index 1 returns
					// to the menu.
					if(nPressedButtonIndex == 0){
						startNewGame();
						MainScene.nextProgramState = PROGRAM_STATE.SHOP;
					}
					else if(nPressedButtonIndex == 1){
						start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);
					}							
				}
				break;

			case MAINMENU_OPTION_FADEOUT:
				if(Interface.pInterface.isOptionActionDone())
				{
					// On the option screen index 0 closes back to the menu and index 1 asks to
					// erase data.
					if(nPressedButtonIndex == 0){
						start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);
					}
					else if(nPressedButtonIndex == 1){
						start(MAINMENU_STATE.MAINMENU_CONFIRMERASE_FADEIN);
					}						
				}
				break;

			case MAINMENU_CONFIRMERASE_FADEOUT:
				if(Interface.pInterface.isConfirmEraseActionDone())
				{
					// The erase itself already ran in handlePressButton when index 0 was pressed;
					// this step only shows the finish message. Index 1 goes back to the options in
					// their erase view.
					if(nPressedButtonIndex == 0){
						start(MAINMENU_STATE.MAINMENU_FINISHERASE_FADEIN);
					}else if(nPressedButtonIndex == 1){
						start(MAINMENU_STATE.MAINMENU_OPTION_FADEIN);
						Interface.pInterface.changeOptionToErase(true);
					}			
				}
				break;

			case MAINMENU_FINISHERASE_FADEOUT:
				if(Interface.pInterface.isFinishEraseActionDone())
				{
					start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);		
				}
				break;

			case MAINMENU_PRIZE_FADEOUT:
				break;	
				
			case MAINMENU_HELP_FADEOUT:
				if(Interface.pInterface.isHelpMenuActionDone())
				{		
					// The help page is removed before the menu fades back in.
					Interface.pInterface.removeHelpMenuPage();
					start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);
				}
				break;	
				
		}
	}
	
	public MAINMENU_STATE getMainMenuState(){
		return curMainMenuState;
	}

	/**
	 * Taps are ignored until the title has finished fading in.
	 */
	public void handlePressTitle(){
		if(curMainMenuState == MAINMENU_STATE.MAINMENU_TITLE_WAITING){
			Interface.pInterface.HiddenTitle();
			curMainMenuState = MAINMENU_STATE.MAINMENU_TITLE_FADEOUT;
		}
	}
	
	/**
	 * Records the index and starts hiding the current screen, but only in the WAITING states
	 * handled here; in any other state only the index is stored.
	 */
	public void handlePressButton(int nIndex)
	{
		nPressedButtonIndex = nIndex;
		switch(curMainMenuState)
		{
			case MAINMENU_NEWGAME_WAITING:
				nPressedButtonType = MenuButtonType.BUTTON_NEWGAME;

				Interface.pInterface.HiddenNewGame();			
				curMainMenuState = MAINMENU_STATE.MAINMENU_NEWGAME_FADEOUT;
				break;

			case MAINMENU_CONFIRM_NEWGAME_WAITING:
				nPressedButtonType = MenuButtonType.BUTTON_NEWGAME;

				Interface.pInterface.HiddenConfirmNewGame();			
				curMainMenuState = MAINMENU_STATE.MAINMENU_CONFIRM_NEWGAME_FADEOUT;
				break;

			case MAINMENU_OPTION_WAITING:
				nPressedButtonType = MenuButtonType.BUTTON_NONE;

				Interface.pInterface.HiddenOption();			
				curMainMenuState = MAINMENU_STATE.MAINMENU_OPTION_FADEOUT;
				break;

			case MAINMENU_CONFIRMERASE_WAITING:
				nPressedButtonType = MenuButtonType.BUTTON_OPTION;

				// Index 0 confirms the erase. The email bar is removed and rebuilt so it reflects
				// the reset data.
				if(nIndex == 0){
					DataController.resetData();
					Interface.pInterface.removeEmailBar();
					Interface.pInterface.initEmailBar();
				}
				Interface.pInterface.HiddenConfirmErase();			
				curMainMenuState = MAINMENU_STATE.MAINMENU_CONFIRMERASE_FADEOUT;
				break;

			case MAINMENU_FINISHERASE_WAITING:
				Interface.pInterface.HiddenFinishErase();			
				curMainMenuState = MAINMENU_STATE.MAINMENU_FINISHERASE_FADEOUT;
				break;

			case MAINMENU_PRIZE_WAITING:
				break;

			case MAINMENU_HELP_WAITING:
				Interface.pInterface.hiddenHelpMenu();			
				curMainMenuState = MAINMENU_STATE.MAINMENU_HELP_FADEOUT;
				break;

			case MAINMENU_EMAIL_WAITING:
				Interface.pInterface.HiddenEmailBox();
				curMainMenuState = MAINMENU_STATE.MAINMENU_EMAIL_FADEOUT;
				// Index 0 saves the text field contents as the email and rebuilds the email bar.
				if(nIndex == 0){
					DataController.saveEmail(MainScene.pTextField.text);
					Interface.pInterface.removeEmailBar();
					Interface.pInterface.initEmailBar();
				}
				break;
			default: break;
		}
	}
	
	/**
	 * With a save this resumes; otherwise it hides the menu and lets update() start a new game
	 * once the hide finishes.
	 */
	public void startGameButtonOnClick()
	{
		if(DataController.haveResumeData()){
			resumeGame();
		}
		else{
			nPressedButtonType = MenuButtonType.BUTTON_NEWGAME;
			curMainMenuState = MAINMENU_STATE.MAINMENU_MENU_FADEOUT;
			
			Interface.pInterface.HiddenMainMenu(nPressedButtonIndex);
		}
	}
	
	public void showOptionPopup()
	{		
		nPressedButtonType = MenuButtonType.BUTTON_OPTION;
		curMainMenuState = MAINMENU_STATE.MAINMENU_MENU_FADEOUT;
		
		Interface.pInterface.HiddenMainMenu(nPressedButtonIndex);
	}

	public void showHelpMenu()
	{		
		nPressedButtonType = MenuButtonType.BUTTON_HELP;
		curMainMenuState = MAINMENU_STATE.MAINMENU_MENU_FADEOUT;
		
		Interface.pInterface.HiddenMainMenu(nPressedButtonIndex);
	}
	
	/**
	 * Hides the menu with BUTTON_RESUME, so update() switches to the shop without resetting data.
	 */
	public void resumeGame(){
		nPressedButtonType = MenuButtonType.BUTTON_RESUME;
		curMainMenuState = MAINMENU_STATE.MAINMENU_MENU_FADEOUT;
		
		Interface.pInterface.HiddenMainMenu(nPressedButtonIndex);
	}
	
	public void showPrivacyPolicy()
	{
		nPressedButtonType = MenuButtonType.BUTTON_PRIVACY_POLICY;
		GalnofenWrapper.reportAppEvent("privacypolicy", null);
	}
	
	public void showInAppPurchaseMenu()
	{
		nPressedButtonType = MenuButtonType.BUTTON_INAPP_PURCHASE;
		// The purchase screen opens only if the main layer exists; the menu state is left
		// unchanged.
		if(MainScene.idMainLayer != null){
			MainScene.idMainLayer.showInAppPurchase();
		}
	}
	
	
	/**
	 * Resets all save data and writes a fresh starting state: 200 money, with last-day money and
	 * satisfaction set as the baselines for the first day.
	 */
	public void startNewGame()
	{
		HashMap<String,String> para = new HashMap<String,String>();
		para.put("Start New Game", "no parameters");
		GalnofenWrapper.reportAppEvent("Start New Game", para);
		
		DataController.resetData();
		
		// Loading after the reset fills MainScene from the cleared data before the starting values
		// are written over it.
		DataController.loadDay();
		DataController.loadShopLevel();
		DataController.loadMoney();
		DataController.loadSatisfaction();
		
		MainScene.nShopMoney = 200;
		DataController.saveMoney();
		
		// The last-day money baseline equals the starting 200, so the first day's change is
		// measured from it.
		MainScene.nLastDayMoney = MainScene.nShopMoney;
		DataController.saveLastDayMoney();
		
		MainScene.fLastDaySatisfaction = MainScene.fShopSatisfaction;
		DataController.saveLastDaySatisfaction();
		
		DataController.resetCountingRecord();
		
		if(GameConstant.isDebugMode){
			// The game director stays paused while the dialog is open; both buttons resume it, and
			// only "Play Debug" applies debug data first.
			CCDirector.sharedDirector().pause();
			NSObject.sharedActivity.runOnUiThread(new Runnable(){
			    public void run() {
			    	new AlertDialog.Builder(NSObject.sharedActivity).setCancelable(false)
				    .setTitle("Debug Mode")
				    .setMessage("Do you want to start game with debug mode?\nDebug Mode will start with max. shop level and a lot of money.")
				    .setPositiveButton("Play Debug", new DialogInterface.OnClickListener()
				    {
				        public void onClick(DialogInterface dialog, int which){
				        	initDebugMode();
				        	CCDirector.sharedDirector().resume();
				        }
				    })
				    .setNegativeButton("Play Normal", new DialogInterface.OnClickListener()
				    {
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	CCDirector.sharedDirector().resume();
				        }
				    })
				    .show();
			    }
			});
		}
	}
	
	/**
	 * A non-null savingJSON is imported as the save. Otherwise it sets fixed values: 999999999
	 * money, max-level satisfaction, day 4, and at least 9999 pet points, without lowering a
	 * higher count. Both paths set the shop time to closing time.
	 */
	private void initDebugMode(){
		String debugJSONText = GameConstant.savingJSON;
		if(debugJSONText != null){
			DataController.importSaveData(debugJSONText);
			MainScene.shopTime = GameConstant.SHOP_CLOSING_TIME;
			DataController.saveShopTime();
		}
		else{		
			MainScene.nShopMoney = 999999999;
			DataController.saveMoney();
			
			MainScene.fShopSatisfaction = GameConstant.SHOP_LEVEL_SATISFACTION(GameConstant.MAX_SHOP_LEVEL);
			DataController.saveSatisfaction();
			MainScene.shopTime = GameConstant.SHOP_CLOSING_TIME;
			DataController.saveShopTime();
			MainScene.nShopDay = 4;
			DataController.saveDay();
			if(MainScene.nPetPoints < 9999){
				MainScene.nPetPoints = 9999;
				DataController.savePetPoints();
			}
		}
	}

	
	public void sendAPICall()
	{
		
	}

	public void checkNotification()
	{
	}
}
