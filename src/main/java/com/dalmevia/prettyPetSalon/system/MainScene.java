package com.dalmevia.prettyPetSalon.system;

import com.dalmevia.prettyPetSalon.LoadingLayer;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.GAME_MODE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.shop.PathFindingSystem;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.UITextField;

import org.cocos2d.layers.CCScene;

public class MainScene extends CCScene {
    // Game's parent layer.
	public static MainLayer idMainLayer = null;
	// Loading Layer initialize and process the loading screen logic and animation.
	public static LoadingLayer idLoadingLayer = null;
	
	// total time calculated since the start of the game
	public static float curTime = 0.0f;
	// delta time between this and the last frame
	public static float deltaTime = 0.0f;
	
	// True : If reach memory warning, Loading Layer will show memory warning message.
	private static boolean bShowMemoryWarning = false;
	
	public static GAME_MODE curGameMode;
	
	public static PROGRAM_STATE lastProgramState;
	public static PROGRAM_STATE curProgramState;
	public static PROGRAM_STATE nextProgramState;
	
	public static UITextField pTextField = null;
	
	public static NSMutableDictionary staffPool = null;
	public static NSMutableDictionary petPool = null;
	public static NSMutableDictionary customerPool = null;
	
	public static NSMutableDictionary specialCustomerPool = null;
	public static int nPrezVisitCount = 0;
	public static int nSuperVisitCount = 0;
	public static int nRichLadyVisitCount = 0;
	public static int nCustomerHappyCountPrev;
	public static int nCustomerAngryCountPrev;
	public static int nCustomerHurryCountPrev;
	
	public static int nCustomerHappyCountToday;
	public static int nCustomerAngryCountToday;
	public static int nCustomerHurryCountToday;
	
	public static int nCustomerCountToday;
	public static int nCustomerLeaveCountToday;
	
	public static int nCustomerCountOverall;
	public static int nCustomerLeaveCountOverall;
	
	public static int nCustomerServicePrev;
	public static int nCustomerServiceToday;
	public static int nCustomerFastServicePrev;
	public static int nCustomerFastServiceToday;
	
	// incomes
	public static int nCustomerIncomePrev;
	public static int nCustomerIncomeToday;
	// overall incomes
	public static int nOverallMoneyEarned;
	
	// overall pet points
	public static int nOverallPetPoints;
	
	public static int nLastDayMoney;
	public static float shopTime = 0.0f;
	public static int nMusicPlayCountToday = 0;
	public static int nShopLevel;
	public static int nShopDay;
	public static int nPetPoints;
	public static int nShopMoney;
	public static float fShopSatisfaction = 0.0f;
	public static float fLastDaySatisfaction;
	public static boolean bShouldUpdatePetPoints = false;
	
	public MainScene() {
		bShowMemoryWarning = false;
		curTime = 0.0f;
		
		// init Data Variable
		DataController.loadDay();
		DataController.loadShopLevel();
		DataController.loadMoney();
		DataController.loadSatisfaction();
        
        if (GameConstant.IS_AUTO_MOVE && GameConstant.IS_AUTO_MOVE_TRIGGERRED) {
        	curGameMode = GAME_MODE.AUTOPLAY_MODE;
        } else {
        	curGameMode = GAME_MODE.DRAG_MODE; 
        }
		lastProgramState = PROGRAM_STATE.NONE_STATE;
		curProgramState = PROGRAM_STATE.NONE_STATE;
		nextProgramState = PROGRAM_STATE.MAINMENU;
		
		idMainLayer = new MainLayer();
		MainLayer.pLayer = idMainLayer;
		addChild(idMainLayer, 1);
		
		idLoadingLayer = new LoadingLayer();
		addChild(idLoadingLayer, 3);
		
		scheduleUpdate();
		
		PathFindingSystem.pPathFindingSystem = new PathFindingSystem();
	}
	
	/**
	 * Traversal the Interface Data Information.
	 * @return current interface
	 */
	public Interface getInterface() {
		return idMainLayer.gameInterface;
	}
	
	/**
	 * Called at every frame
	 * @param dt : delta time from the last frame
	 */
	public void update(float dt) {
		curTime += dt;
		deltaTime = dt;
		
		if ((curProgramState != PROGRAM_STATE.LOADING) && (nextProgramState != curProgramState)) {
			// during state switching
			if ((nextProgramState == PROGRAM_STATE.SHOP) || (curProgramState == PROGRAM_STATE.SHOP) || (curProgramState == PROGRAM_STATE.NONE_STATE)) {
				// when new state or old sate is SHOP, we use loading screen for transition
				lastProgramState = curProgramState;
				curProgramState = PROGRAM_STATE.LOADING;
				idLoadingLayer.resetPhase();
			} else {
				// other state switches happen directly, without the loading phase
				lastProgramState = curProgramState;
				curProgramState = nextProgramState;
			}
		} else {
			// not during state switching
			switch (curProgramState) {
				case LOADING:
					idLoadingLayer.update();
					break;
				case MAINMENU:
				case SHOP:	
					idMainLayer.update();
					if (bShowMemoryWarning) {
						idLoadingLayer.showMemoryWarning();
						bShowMemoryWarning = false;
					}
					break;
					
				default:
					break;
			}
		}
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public void release() {
		idLoadingLayer.release();
		idLoadingLayer = null;
	}
};
