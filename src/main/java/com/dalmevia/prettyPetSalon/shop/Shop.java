/*
 * Runs the salon's day as a per-frame simulation and handles the purchases made between days. The
 * constructor restores furniture levels, staff, counters and the shop state from DataController
 * keys, then either starts the working day or enters shopping mode. Each frame, update() advances
 * the clock and then runs arrivals, stations, staff, customers and autoplay in that order.
 * Customers pass through the integer states ENTERING, WAITING, SERVING, TO_COUNTER, PAYING and
 * LEAVING; on the way they share the seats array, the counter queue and each station's occupant
 * and reservation with the staff. Touches start and end pet drags, collect payments or open the
 * hire and upgrade menus, and saves store the levels and counters as comma-joined integer strings.
 */
package com.dalmevia.prettyPetSalon.shop;

import com.dalmevia.prettyPetSalon.QuestSystem.QuestController;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestItem;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestItemProtocol;
import com.dalmevia.prettyPetSalon.achievement.AchievementSystem;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.FURN_TYPE;
import com.dalmevia.prettyPetSalon.generated.GAME_MODE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_TAB_MODE;
import com.dalmevia.prettyPetSalon.generated.SPECIAL_CHAR_TYPE;
import com.dalmevia.prettyPetSalon.generated.STAFF_TYPE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.itemEffects.ItemEffectController;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.NSNumber;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITouch;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The salon. During working hours the clock runs, customers come in with their pets and wait on
 * the sofa; each pet wants one service and is dragged (or, in autoplay, goes) to a free station of
 * that service, or a hired staff member takes it there. After the service the customer waits at
 * the counter until the payment is collected (a tap, the cashier or autoplay); a customer whose
 * patience runs out leaves angry. At closing the day is reported and between days the staff and
 * furniture can be bought and upgraded. Interface shows everything; MainLayer calls update() every
 * frame and passes on the touches that Interface did not take.
 */
public class Shop implements QuestItemProtocol {
	/**
	 * The current instance, set in the constructor and cleared by release() only while it still
	 * points to that instance.
	 */
	public static Shop pShop = null;

	public SHOP_TAB_MODE curShopTab = SHOP_TAB_MODE.SHOP_TAB_STAFF;

	// customer states
	private static final int ENTERING = 0, WAITING = 1, SERVING = 2, TO_COUNTER = 3, PAYING = 4, LEAVING = 5;
	/**
	 * Indexed by SPECIAL_CHAR_TYPE ordinal in spawnCustomer, so its order must follow that enum
	 * and it needs an entry for every constant.
	 */
	private static final String[] SPECIAL_PICS = {"RichLady", "KungFu", "Superman", "Robot", "Prez", "Zombie", "Snowman", "Gingerbread", "BoxMan"};
	// places on the 1024x768 design screen, by FURN_TYPE
	private static final float[][] FURN_POS = {{205, 560}, {470, 470}, {630, 470}, {790, 470}, {470, 280}, {630, 280},
			{700, 640}, {790, 280}, {940, 600}, {60, 430}};

	// a customer and the pet brought along
	private static class Customer {
		/**
		 * The customer's walking sprite; each state step from ENTERING, TO_COUNTER or LEAVING
		 * waits until this walker stops.
		 */
		PPS_Character walker;
		/**
		 * The pet sprite, which carries its service icon as a child; placePetSprite sets its
		 * position every frame unless it is being dragged.
		 */
		CCSprite pet;
		/**
		 * Chosen at arrival among the bought service stations only.
		 */
		FURN_TYPE service;
		/**
		 * Null for an ordinary customer; when set, it multiplies the pay and both the satisfaction
		 * gain and loss.
		 */
		SPECIAL_CHAR_TYPE special;
		int state = ENTERING;
		/**
		 * Index into seats, or -1 once the seat has been given back (after the service or on
		 * leaving).
		 */
		int seat = -1;
		/**
		 * Seconds left, counting down only while WAITING or PAYING; maxPatience is kept for the
		 * tint and for the fast-service test at payment (more than half left).
		 */
		float patience, maxPatience;
		/**
		 * The station the pet is on while SERVING; null before and after.
		 */
		PPS_Furniture station;
		/**
		 * The staff member assigned to fetch this pet; while it is set, dragging, autoplay and
		 * other staff all skip this customer.
		 */
		PPS_Character carrier;
		/**
		 * The station's charge, taken when the pet is placed; collect() scales it by the income
		 * and special factors.
		 */
		int pay;
	}

	/**
	 * Only SHOP_WORKINGHOUR runs the clock and the customers; the value is saved and restored by
	 * name.
	 */
	private SHOP_STATE shopState;
	/**
	 * Stops the simulation in update() and every touch, but not the shopping transition timer.
	 */
	private boolean bPaused = false;
	private boolean bShopping = false;
	/**
	 * Seconds left of the shopping-mode transition; shopping touches are ignored until it reaches
	 * zero.
	 */
	private float fTransition = 0.0f;
	private float fNightFilterOpacity = 0.0f;
	/**
	 * Scale from the 1024x768 design screen to refScreenSize; for example, a 2048x1536 screen
	 * gives 2, and pt(205, 560) becomes (410, 1120).
	 */
	private float SX, SY;
	/**
	 * Parent of the floor, wall, furniture, staff, customers and pets, so removing it in release()
	 * removes all of them; the night filter hangs on MainLayer instead.
	 */
	private CCNode pRoot;
	private CCSprite pFloor, pWall, pNightFilter;
	private String sFloorImage, sWallImage;
	/**
	 * Indexed by FURN_TYPE ordinal, matching the rows of FURN_POS and the furniture picture names.
	 */
	private PPS_Furniture[] furniture = new PPS_Furniture[FURN_TYPE.values().length];
	/**
	 * Holds a character for every STAFF_TYPE, hired or not; bEnable tells them apart.
	 */
	private PPS_Character[] staff = new PPS_Character[STAFF_TYPE.values().length];
	/**
	 * Every customer on screen, leaving ones included; loops that may remove customers iterate
	 * over a copy.
	 */
	private ArrayList<Customer> customers = new ArrayList<Customer>();
	/**
	 * Served customers in arrival order at the counter; the index is the queue place, and the
	 * cashier works only on the head.
	 */
	private ArrayList<Customer> counterQueue = new ArrayList<Customer>();
	/**
	 * The sofa places; null means free, and arrivals wait while none is free.
	 */
	private Customer[] seats = new Customer[GameConstant.SHOP_SEATS];
	/**
	 * The customer whose pet the finger is moving; placePetSprite leaves that pet alone.
	 */
	private Customer dragged = null;
	/**
	 * Countdown timers in seconds: music > 0 freezes patience, the door > 0 stops arrivals,
	 * consumable music brings back the shop track at zero, and fQuestCheck spaces quest updates
	 * one second apart.
	 */
	private float fNextArrival, fMusicTime, fMusicNoteTime, fDoorTime, fConsumableMusic, fQuestCheck;
	private int nDoorUsesToday = 0;
	/**
	 * bVIPDay makes every arrival special; bVIPOffered is set when the coming day is offered as a
	 * VIP day and becomes bVIPDay when that day starts.
	 */
	private boolean bVIPDay, bVIPOffered = false;
	/**
	 * Highest shop level whose level-up pet points were already paid; the bonus is paid only for a
	 * level above it.
	 */
	private int nBonusLevel;
	private ItemEffectController effectController = new ItemEffectController();
	private QuestController questController;
	/**
	 * The store entry being bought; purchaseCurrentItem clears it after a completed purchase.
	 */
	private NSDictionary currentItem = null;

	/**
	 * Builds the salon from the save (a new game has none: the starting furniture, no staff) and
	 * goes on with the working day, or with the shopping mode when the day was over.
	 */
	public Shop() {
		pShop = this;
		SX = GameConstant.refScreenSize.width / 1024.0f;
		SY = GameConstant.refScreenSize.height / 768.0f;
		pRoot = CCNode.node();
		MainLayer.pLayer.addChild(pRoot, 1);
		sFloorImage = DataController.getString("DATA_THEME_FLOOR", "Shop_Floor.png");
		sWallImage = DataController.getString("DATA_THEME_WALL", "Shop_Wall.png");
		pFloor = createBackground(sFloorImage, 0);
		pWall = createBackground(sWallImage, 1);
		CGSize size = GameConstant.refScreenSize;
		// A full-screen sprite above everything else (z 9000), tinted dark blue;
		// setNightFilterOpacity shows it at the opacity it is given.
		pNightFilter = GraphicEngine.createSprite("shopBG.png", size.width * 0.5f, size.height * 0.5f, MainLayer.pLayer, 9000);
		CGSize filter = pNightFilter.getContentSize();
		// Skips scaling when the texture reports no width, since dividing by it would give an
		// infinite scale.
		if (filter.width > 0) {
			pNightFilter.setScaleX(size.width / filter.width);
			pNightFilter.setScaleY(size.height / filter.height);
		}
		pNightFilter.setColor(ccColor3B.ccc3(0, 0, 40));

		// -1 marks a piece with no saved level, which then gets its start level; a saved 0 (not
		// bought) is kept as it is.
		int[] furnLevels = loadInts("DATA_FURN_LEVELS", furniture.length);
		for (FURN_TYPE type : FURN_TYPE.values()) {
			int i = type.ordinal();
			furniture[i] = new PPS_Furniture(type, furnLevels[i] < 0 ? GameConstant.FURN_START_LEVEL(type) : furnLevels[i], pt(FURN_POS[i][0], FURN_POS[i][1]), pRoot);
		}
		// A missing staff entry (-1) becomes level 0, that is not hired.
		int[] staffLevels = loadInts("DATA_STAFF_LEVELS", staff.length);
		// Rebuilt to hold only hired staff, keyed by the type's name; hireStaff adds to it later.
		MainScene.staffPool = new NSMutableDictionary();
		for (STAFF_TYPE type : STAFF_TYPE.values()) {
			int i = type.ordinal();
			PPS_Character ch = new PPS_Character(GameConstant.STAFF_PIC(type) + ".png", homePos(i), pRoot, 24);
			ch.staffType = type;
			ch.sCharName = GameConstant.STAFF_NAME(type);
			ch.nHireCost = GameConstant.STAFF_HIRE_COST(type);
			ch.nReqShopLevel = GameConstant.STAFF_REQ_LEVEL(type);
			ch.nLevel = Math.max(staffLevels[i], 0);
			ch.bEnable = ch.nLevel > 0;
			if (ch.bEnable)
				MainScene.staffPool.setObject(ch, type.name());
			staff[i] = ch;
		}
		// counters[0] below 0 means no saved counters, so the MainScene values are left unchanged.
		int[] counters = loadInts("DATA_COUNTERS", 14);
		if (counters[0] >= 0)
			restoreCounters(counters);
		nBonusLevel = DataController.getInt("DATA_BONUS_LEVEL", 1);
		bVIPDay = DataController.getBool("DATA_VIPDAY", false);
		curShopTab = SHOP_TAB_MODE.valueOf(DataController.getString("DATA_SHOPTAB", curShopTab.name()));

		// The quest controller asks this Shop for values and reports rewards back through the
		// delegate.
		questController = new QuestController(GameConstant.QUEST_LIST);
		questController.questDelegate = this;
		questController.loadActiveQuest();

		MainScene.shopTime = DataController.getFloat("DATA_SHOPTIME", 0.0f);
		// A saved state wins; without one, the shop time decides, so a shop time already at
		// closing resumes between days.
		String state = DataController.getString("DATA_SHOPSTATE", null);
		if (state != null)
			shopState = SHOP_STATE.valueOf(state);
		else
			shopState = MainScene.shopTime >= GameConstant.SHOP_CLOSING_TIME ? SHOP_STATE.SHOP_NONWORKINGHOUR : SHOP_STATE.SHOP_WORKINGHOUR;
		if (shopState == SHOP_STATE.SHOP_WORKINGHOUR) {
			beginDay();
			// Only a start with no saved state on day 1 shows the help pages.
			if (state == null && MainScene.nShopDay == 1)
				showFirstDayHelp();
		} else {
			// Between days: pause and help are hidden and the next-day button waits, while
			// shopping mode shows the items for sale.
			Interface.pInterface.hiddenPauseButton();
			Interface.pInterface.hiddenHelpButton();
			Interface.pInterface.updateGameplayTime();
			Interface.pInterface.showNextDayButton();
			startShoppingMode();
		}
	}

	// a new game's first morning opens the help pages over the paused shop; their close resumes play
	private void showFirstDayHelp() {
		// The pause and help buttons are hidden while the help pages are open.
		Interface.pInterface.hiddenPauseButton();
		Interface.pInterface.hiddenHelpButton();
		pauseGame();
		Interface.pInterface.showHelpMenu(true);
	}

	/**
	 * Turns design coordinates into screen coordinates with SX and SY.
	 */
	private CGPoint pt(float x, float y) {
		return CGPoint.make(x * SX, y * SY);
	}

	// the floor (z 0) fills the screen; the wall (z 1) hangs from the top
	private CCSprite createBackground(String image, int z) {
		// The floor is centred on the screen; the wall is anchored at its top centre and placed at
		// the top edge.
		CGSize size = GameConstant.refScreenSize;
		CCSprite sprite = GraphicEngine.createSprite(image, size.width * 0.5f, z == 0 ? size.height * 0.5f : size.height, pRoot, z);
		if (z != 0)
			sprite.setAnchorPoint(0.5f, 1.0f);
		sprite.setVisible(true);
		return sprite;
	}

	/**
	 * Staff stand in a row at design height 150, 95 apart: index 0 at x 150, index 2 at x 340.
	 */
	private CGPoint homePos(int i) {
		return pt(150 + 95 * i, 150);
	}

	/**
	 * Seat 3 sits at design x 310; petSeatPos uses the same x, 70 units lower.
	 */
	private CGPoint seatPos(int seat) {
		return pt(100 + 70 * seat, 560);
	}

	private CGPoint petSeatPos(int seat) {
		return pt(100 + 70 * seat, 490);
	}

	/**
	 * The queue goes down from 520 in steps of 55; places 5 and beyond all share height 245 and
	 * stack there.
	 */
	private CGPoint queuePos(int i) {
		return pt(940, 520 - 55 * Math.min(i, 5));
	}

	/**
	 * Just off the left edge, so customers walk in from outside the view and leave the same way.
	 */
	private CGPoint doorPos() {
		return pt(-40, 330);
	}

	/**
	 * The offset is in design units and gets scaled; p is already in screen units.
	 */
	private CGPoint near(CGPoint p, float dx, float dy) {
		return CGPoint.make(p.x + dx * SX, p.y + dy * SY);
	}

	private PPS_Furniture furn(FURN_TYPE type) {
		return furniture[type.ordinal()];
	}

	/*
	 * Save
	 */
	private static int[] loadInts(String key, int n) {
		// Entries missing from the saved string stay -1, and extra entries are ignored; a part
		// that is not a number makes Integer.parseInt throw.
		int[] values = new int[n];
		Arrays.fill(values, -1);
		String s = DataController.getString(key, null);
		if (s != null) {
			String[] parts = s.split(",");
			for (int i = 0; i < n && i < parts.length; i++)
				values[i] = Integer.parseInt(parts[i]);
		}
		return values;
	}

	/**
	 * The inverse of loadInts, for example {2, 0, 1} gives "2,0,1".
	 */
	private static String join(int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
			sb.append(i == 0 ? "" : ",").append(values[i]);
		return sb.toString();
	}

	/**
	 * The order here must match the indexes in restoreCounters; there are 14 values, the count the
	 * constructor loads.
	 */
	private int[] counterValues() {
		return new int[] {MainScene.nCustomerCountToday, MainScene.nCustomerLeaveCountToday, MainScene.nCustomerHappyCountToday,
				MainScene.nCustomerAngryCountToday, MainScene.nCustomerIncomeToday, MainScene.nCustomerServiceToday,
				MainScene.nCustomerFastServiceToday, MainScene.nCustomerCountOverall, MainScene.nCustomerLeaveCountOverall,
				MainScene.nMusicPlayCountToday, nDoorUsesToday, MainScene.nPrezVisitCount, MainScene.nSuperVisitCount,
				MainScene.nRichLadyVisitCount};
	}

	private void restoreCounters(int[] c) {
		MainScene.nCustomerCountToday = c[0];
		MainScene.nCustomerLeaveCountToday = c[1];
		MainScene.nCustomerHappyCountToday = c[2];
		MainScene.nCustomerAngryCountToday = c[3];
		MainScene.nCustomerIncomeToday = c[4];
		MainScene.nCustomerServiceToday = c[5];
		MainScene.nCustomerFastServiceToday = c[6];
		MainScene.nCustomerCountOverall = c[7];
		MainScene.nCustomerLeaveCountOverall = c[8];
		MainScene.nMusicPlayCountToday = c[9];
		nDoorUsesToday = c[10];
		MainScene.nPrezVisitCount = c[11];
		MainScene.nSuperVisitCount = c[12];
		MainScene.nRichLadyVisitCount = c[13];
	}

	// everything a resume needs: the day, its time and state, money, satisfaction, level, staff, furniture, counters
	public void saveAllData() {
		// Levels are stored by enum ordinal, so a change in the order of FURN_TYPE or STAFF_TYPE
		// changes what an old save means.
		DataController.saveDay();
		DataController.saveMoney();
		DataController.saveSatisfaction();
		DataController.saveLastDayMoney();
		DataController.saveLastDaySatisfaction();
		DataController.savePetPoints();
		DataController.saveShopTime();
		DataController.saveShopState(shopState);
		DataController.setValue("DATA_SHOPLEVEL", MainScene.nShopLevel);
		int[] furnLevels = new int[furniture.length];
		for (int i = 0; i < furniture.length; i++)
			furnLevels[i] = furniture[i].nLevel;
		int[] staffLevels = new int[staff.length];
		for (int i = 0; i < staff.length; i++)
			staffLevels[i] = staff[i].nLevel;
		DataController.setValue("DATA_FURN_LEVELS", join(furnLevels));
		DataController.setValue("DATA_STAFF_LEVELS", join(staffLevels));
		DataController.setValue("DATA_COUNTERS", join(counterValues()));
		DataController.setValue("DATA_THEME_FLOOR", sFloorImage);
		DataController.setValue("DATA_THEME_WALL", sWallImage);
		DataController.setValue("DATA_BONUS_LEVEL", nBonusLevel);
		DataController.setValue("DATA_VIPDAY", bVIPDay);
		DataController.setValue("DATA_SHOPTAB", curShopTab.name());
	}

	/**
	 * Saves and then asks MainScene to switch to the main menu; release() is not called here.
	 */
	public void quitGame() {
		saveAllData();
		MainScene.nextProgramState = PROGRAM_STATE.MAINMENU;
	}

	/**
	 * Removing pRoot takes every child sprite with it; the night filter has a different parent, so
	 * it is removed on its own.
	 */
	public void release() {
		pRoot.removeFromParentAndCleanup(true);
		pNightFilter.removeFromParentAndCleanup(true);
		customers.clear();
		counterQueue.clear();
		MainScene.staffPool = null;
		if (pShop == this)
			pShop = null;
	}

	/*
	 * State
	 */
	public SHOP_STATE getShopState() {
		return shopState;
	}

	public SHOP_TAB_MODE getShopTab() {
		return curShopTab;
	}

	/**
	 * Refreshes the view so the new tab's unbought items appear.
	 */
	public void setShopTab(SHOP_TAB_MODE tab) {
		curShopTab = tab;
		refreshView();
	}

	/**
	 * Also pauses the music-note effect; update() and handleTouchesBegan both check bPaused.
	 */
	public void pauseGame() {
		bPaused = true;
		Interface.pInterface.pauseMusicNote();
	}

	public void resumeGame() {
		bPaused = false;
		Interface.pInterface.resumeMusicNote();
	}

	public float getNightFilterOpacity() {
		return fNightFilterOpacity;
	}

	/**
	 * The opacity is cast to an int for the sprite, and the filter is hidden at 0.
	 */
	public void setNightFilterOpacity(float opacity) {
		fNightFilterOpacity = opacity;
		pNightFilter.setOpacity((int) opacity);
		pNightFilter.setVisible(opacity > 0.0f);
	}

	public ItemEffectController getItemEffectController() {
		return effectController;
	}

	/**
	 * The duration is in seconds; update() plays the shop track again when it runs out, and
	 * closeShop does so at once.
	 */
	public void startConsumableMusicNamed(String name, float duration) {
		SoundEngine.sharedManager().playMusicTrack(name);
		SoundEngine.sharedManager().setMusicTrackLoop(true);
		fConsumableMusic = duration;
	}

	private void playShopMusic() {
		SoundEngine.sharedManager().playMusicTrack(GameConstant.SHOP_BGM);
		SoundEngine.sharedManager().setMusicTrackLoop(true);
	}

	// who is shown where: hired staff and bought furniture; in shopping mode the tab's items for sale too
	private void refreshView() {
		// Both tabs count only in shopping mode, so during the day only hired staff and bought
		// furniture are shown.
		boolean staffTab = bShopping && curShopTab == SHOP_TAB_MODE.SHOP_TAB_STAFF;
		boolean deviceTab = bShopping && curShopTab == SHOP_TAB_MODE.SHOP_TAB_DEVICE;
		for (int i = 0; i < staff.length; i++) {
			PPS_Character s = staff[i];
			// Unhired staff are grey and appear only on the staff tab.
			s.pSprite.setVisible(s.bEnable || staffTab);
			s.pSprite.setColor(s.bEnable ? ccColor3B.ccWHITE : ccColor3B.ccc3(128, 128, 128));
			// Only idle staff are moved; during the day STAFF6 stands beside the counter, and in
			// shopping mode it is at its home place.
			if (s.nTask == 0)
				s.pSprite.setPosition(!bShopping && s.staffType == STAFF_TYPE.STAFF6 ? near(furn(FURN_TYPE.COUNTER).getPos(), 20, 60) : homePos(i));
		}
		for (PPS_Furniture f : furniture) {
			// Unbought furniture appears only on the device tab, at opacity 120 of 255.
			f.pSprite.setVisible(f.nLevel > 0 || deviceTab);
			f.pSprite.setOpacity(f.nLevel > 0 ? 255 : 120);
		}
	}

	/*
	 * The day
	 */
	// the next day: yesterday's counters are kept as "Prev", money and satisfaction as the report's base
	public void startPreWorkingHour() {
		// Today's counters are copied into the Prev ones before they are zeroed; after beginDay
		// the day is saved, so a resume starts from this morning.
		MainScene.nShopDay++;
		MainScene.nCustomerHappyCountPrev = MainScene.nCustomerHappyCountToday;
		MainScene.nCustomerAngryCountPrev = MainScene.nCustomerAngryCountToday;
		MainScene.nCustomerHurryCountPrev = MainScene.nCustomerHurryCountToday;
		MainScene.nCustomerServicePrev = MainScene.nCustomerServiceToday;
		MainScene.nCustomerFastServicePrev = MainScene.nCustomerFastServiceToday;
		MainScene.nCustomerIncomePrev = MainScene.nCustomerIncomeToday;
		MainScene.nCustomerHappyCountToday = MainScene.nCustomerAngryCountToday = MainScene.nCustomerHurryCountToday = 0;
		MainScene.nCustomerCountToday = MainScene.nCustomerLeaveCountToday = 0;
		MainScene.nCustomerServiceToday = MainScene.nCustomerFastServiceToday = MainScene.nCustomerIncomeToday = 0;
		MainScene.nMusicPlayCountToday = 0;
		nDoorUsesToday = 0;
		MainScene.nLastDayMoney = MainScene.nShopMoney;
		MainScene.fLastDaySatisfaction = MainScene.fShopSatisfaction;
		MainScene.shopTime = 0.0f;
		// The offer from isEligibleForChallengeMode becomes today's VIP flag and is used up.
		bVIPDay = bVIPOffered;
		bVIPOffered = false;
		beginDay();
		saveAllData();
	}

	/**
	 * Serves both a new day and a resume; only a new day starts at shop time 0, so only it shows
	 * the new-day banner.
	 */
	private void beginDay() {
		shopState = SHOP_STATE.SHOP_WORKINGHOUR;
		bPaused = false;
		bShopping = false;
		fNextArrival = GameConstant.SHOP_FIRST_ARRIVAL_DELAY;
		fMusicTime = fDoorTime = 0.0f;
		// The path grid is rebuilt each day so that stations bought since block their cells; 60%
		// of each bought service station's sprite is blocked.
		PathFindingSystem.pPathFindingSystem.reset();
		for (PPS_Furniture f : furniture)
			if (f.isService() && f.nLevel > 0) {
				CGSize s = f.pSprite.getContentSize();
				PathFindingSystem.pPathFindingSystem.blockArea(f.getPos(), s.width * 0.6f, s.height * 0.6f);
			}
		refreshView();
		SoundEngine.sharedManager().fadeToVolumeMusicTrack(1.0f, 0.5f);
		Interface in = Interface.pInterface;
		in.hiddenNextDayButton();
		if (MainScene.shopTime == 0.0f)
			in.showNewDay();
		in.updateGameplayDay();
		in.updateGameplayTime();
		in.updateGameplayNightFilter(false);
		in.showPauseButton();
		in.showHelpButton();
	}

	/**
	 * fTransition counts down before the state check because the shopping transition runs outside
	 * working hours.
	 */
	public void update() {
		float dt = MainScene.deltaTime;
		if (fTransition > 0.0f)
			fTransition -= dt;
		if (shopState != SHOP_STATE.SHOP_WORKINGHOUR || bPaused)
			return;
		// Clamped so the time never passes closing; reaching it closes the shop in this frame and
		// skips the rest.
		MainScene.shopTime = Math.min(MainScene.shopTime + dt, GameConstant.SHOP_CLOSING_TIME);
		Interface.pInterface.updateGameplayTime();
		if (MainScene.shopTime >= GameConstant.SHOP_CLOSING_TIME) {
			closeShop();
			return;
		}
		effectController.update(dt);
		if (fConsumableMusic > 0.0f && (fConsumableMusic -= dt) <= 0.0f)
			playShopMusic();
		if (fMusicTime > 0.0f) {
			fMusicTime -= dt;
			fMusicNoteTime -= dt;
			// One note per second while the music plays; the first comes at once because
			// useMusicPlayer sets the note timer to 0.
			if (fMusicNoteTime <= 0.0f && fMusicTime > 0.0f) {
				Interface.pInterface.createMusicNote();
				fMusicNoteTime = 1.0f;
			}
		}
		// The door block's tint goes back to normal when its time ends.
		if (fDoorTime > 0.0f && (fDoorTime -= dt) <= 0.0f)
			furn(FURN_TYPE.DOORBLOCK).pSprite.setColor(ccColor3B.ccWHITE);
		// Stations finish first so a station freed this frame can be claimed by staff at once;
		// customers then update their states and pet places after the staff have moved.
		updateArrivals(dt);
		updateStations(dt);
		updateStaff(dt);
		updateCustomers(dt);
		if (MainScene.curGameMode == GAME_MODE.AUTOPLAY_MODE)
			autoPlay();
		if ((fQuestCheck -= dt) <= 0.0f) {
			fQuestCheck = 1.0f;
			questController.updateCurrentQuest();
		}
	}

	// closing time: the last payments, the challenge, the level, the save, the report and the bonuses
	private void closeShop() {
		dragged = null;
		// Iterates over a copy because removeCustomer changes the list; customers already served
		// are paid, and the rest vanish without counting as angry.
		for (Customer c : new ArrayList<Customer>(customers)) {
			if (c.state == TO_COUNTER || c.state == PAYING)
				collect(c);
			removeCustomer(c);
		}
		counterQueue.clear();
		Arrays.fill(seats, null);
		for (PPS_Furniture f : furniture) {
			f.pOccupant = null;
			f.pReservedBy = f.pAttendant = null;
			f.pSprite.setColor(ccColor3B.ccWHITE);
		}
		// The staff are stopped and made idle so that refreshView can return them to their places.
		for (PPS_Character s : staff) {
			s.nTask = 0;
			s.pTarget = null;
			s.stop();
		}
		effectController.clear();
		if (fConsumableMusic > 0.0f) {
			fConsumableMusic = 0.0f;
			playShopMusic();
		}
		fMusicTime = fDoorTime = 0.0f;
		// Quests are marked complete before they are cleared.
		questController.markCompleteQuests();
		questController.clearCurrentQuest();
		shopState = SHOP_STATE.SHOP_NONWORKINGHOUR;

		int level = MainScene.nShopLevel;
		// Both thresholds of the next level must be met, for example at level 2 the money of
		// SHOP_LEVEL_MONEY(3) and the satisfaction of SHOP_LEVEL_SATISFACTION(3); at most one
		// level is gained per day.
		boolean levelUp = level < GameConstant.MAX_SHOP_LEVEL && MainScene.nShopMoney >= GameConstant.SHOP_LEVEL_MONEY(level + 1)
				&& MainScene.fShopSatisfaction >= GameConstant.SHOP_LEVEL_SATISFACTION(level + 1);
		if (levelUp)
			MainScene.nShopLevel++;
		boolean firstDayBonus = MainScene.nShopDay == 1;
		if (firstDayBonus)
			addPetPoints(GameConstant.FIRST_DAY_BONUS_PP);
		boolean levelBonus = levelUp && MainScene.nShopLevel > nBonusLevel;
		if (levelBonus) {
			nBonusLevel = MainScene.nShopLevel;
			addPetPoints(GameConstant.LEVEL_UP_BONUS_PP);
		}
		// A VIP day lasts only the day it was taken.
		bVIPDay = false;
		// Saved after the state change, so a resume goes to the between-days mode.
		saveAllData();
		refreshView();

		Interface in = Interface.pInterface;
		in.hiddenPauseButton();
		in.hiddenHelpButton();
		if (levelUp)
			in.updateShopLevel();
		in.showReport(levelUp);
		if (firstDayBonus)
			in.showEOD1Bonus();
		if (levelBonus)
			in.showEOLBonus();
	}

	/**
	 * Adds to both the spendable and the lifetime pet points; the flag asks the interface to
	 * redraw them.
	 */
	private void addPetPoints(int points) {
		MainScene.nPetPoints += points;
		MainScene.nOverallPetPoints += points;
		DataController.savePetPoints();
		MainScene.bShouldUpdatePetPoints = true;
	}

	/*
	 * Customers
	 */
	private void updateArrivals(float dt) {
		// No one arrives after SHOP_LAST_ARRIVAL_TIME or while the door block is on; a full sofa
		// retries after 1 second.
		fNextArrival -= dt;
		if (fNextArrival > 0.0f || MainScene.shopTime > GameConstant.SHOP_LAST_ARRIVAL_TIME || fDoorTime > 0.0f)
			return;
		// Takes the lowest free seat.
		int seat = Arrays.asList(seats).indexOf(null);
		if (seat < 0) {
			fNextArrival = 1.0f;
			return;
		}
		spawnCustomer(seat);
		// The interval shrinks with the shop level down to the minimum, then is randomised to
		// between 0.7 and 1.3 times; an interval of 10 s gives the next arrival 7 to 13 s later.
		float interval = Math.max(GameConstant.SHOP_ARRIVAL_INTERVAL_MIN,
				GameConstant.SHOP_ARRIVAL_INTERVAL - GameConstant.SHOP_ARRIVAL_INTERVAL_LEVEL * (MainScene.nShopLevel - 1));
		fNextArrival = interval * (0.7f + 0.6f * GameConstant.random.nextFloat());
	}

	/**
	 * Needs at least one bought service station, because the service is drawn from that list.
	 */
	private void spawnCustomer(int seat) {
		Customer c = new Customer();
		ArrayList<FURN_TYPE> services = new ArrayList<FURN_TYPE>();
		for (PPS_Furniture f : furniture)
			if (f.isService() && f.nLevel > 0)
				services.add(f.furnType);
		c.service = services.get(GameConstant.random.nextInt(services.size()));
		// On a VIP day every customer is special; otherwise a customer is special only from
		// SPECIAL_MIN_LEVEL on, with SPECIAL_CHANCE.
		if (bVIPDay || (MainScene.nShopLevel >= GameConstant.SPECIAL_MIN_LEVEL && GameConstant.random.nextFloat() < GameConstant.SPECIAL_CHANCE)) {
			c.special = SPECIAL_CHAR_TYPE.values()[GameConstant.random.nextInt(SPECIAL_CHAR_TYPE.values().length)];
			if (c.special == SPECIAL_CHAR_TYPE.RICH_LADY)
				MainScene.nRichLadyVisitCount++;
			else if (c.special == SPECIAL_CHAR_TYPE.PREZ)
				MainScene.nPrezVisitCount++;
			else if (c.special == SPECIAL_CHAR_TYPE.SMAN)
				MainScene.nSuperVisitCount++;
		}
		String pic = c.special != null ? "Special_" + SPECIAL_PICS[c.special.ordinal()] + ".png" : String.format("Customer_%02d.png", 1 + GameConstant.random.nextInt(4));
		c.walker = new PPS_Character(pic, doorPos(), pRoot, 20);
		c.walker.fSpeed = GameConstant.CUSTOMER_SPEED * SX;
		c.pet = GraphicEngine.createSprite(String.format("Pet_%02d.png", 1 + GameConstant.random.nextInt(4)), 0, 0, pRoot, 22);
		c.pet.setVisible(true);
		CGSize petSize = c.pet.getContentSize();
		// The icon shows the level 1 picture of the wanted station, above the pet; as a child of
		// the pet it moves with it.
		CCSprite icon = GraphicEngine.createSprite(PPS_Furniture.getPicName(c.service, 1), petSize.width * 0.5f, petSize.height + 10 * SY, c.pet, 1);
		icon.setScale(0.35f);
		icon.setVisible(true);
		c.seat = seat;
		seats[seat] = c;
		// Each sofa level above 1 adds CUSTOMER_PATIENCE_SOFA seconds, so a level 3 sofa gives
		// CUSTOMER_PATIENCE + 2 × that.
		c.patience = c.maxPatience = GameConstant.CUSTOMER_PATIENCE + GameConstant.CUSTOMER_PATIENCE_SOFA * (furn(FURN_TYPE.SOFA).nLevel - 1);
		c.walker.walkTo(seatPos(seat));
		customers.add(c);
		placePetSprite(c);
		if (c.special != null) {
			Interface.pInterface.showEventCloseUp(c.special);
			// CCCallFunc calls eventCloseUpDone by name, so that method has to stay public and
			// keep its name.
			pRoot.runAction(CCSequence.actions(CCDelayTime.action(GameConstant.EVENT_CLOSEUP_TIME), CCCallFunc.action(this, "eventCloseUpDone")));
		}
	}

	// the close-up is over: play goes on unless another panel holds it
	public void eventCloseUpDone() {
		// Called by CCCallFunc once the close-up time is over.
		if (Interface.pInterface.curUIState == UI_STATE.UI_NONE)
			Interface.pInterface.endEventCloseUp();
	}

	/**
	 * Iterates over a copy because customers who finished leaving are removed inside the loop.
	 */
	private void updateCustomers(float dt) {
		for (Customer c : new ArrayList<Customer>(customers)) {
			c.walker.update(dt);
			if (c.state == ENTERING && !c.walker.isWalking())
				c.state = WAITING;
			else if (c.state == TO_COUNTER && !c.walker.isWalking())
				c.state = PAYING;
			else if (c.state == LEAVING && !c.walker.isWalking()) {
				removeCustomer(c);
				continue;
			}
			// patience runs on the sofa and at the counter, not while the music player plays
			if ((c.state == WAITING || c.state == PAYING) && fMusicTime <= 0.0f) {
				c.patience -= dt;
				float left = Math.max(c.patience / c.maxPatience, 0.0f);
				// The tint stays white down to half patience, then green and blue fall from 255 to
				// 110; at a quarter left, 110 + 290 × 0.25 gives 182.
				int g = left >= 0.5f ? 255 : (int) (110 + 290 * left);
				c.walker.pSprite.setColor(ccColor3B.ccc3(255, g, g));
				if (c.patience <= 0.0f)
					leave(c, true);
			}
			placePetSprite(c);
		}
	}

	/**
	 * The pet's place, in order of priority: on its station, beside a staff member carrying it
	 * (task 2), on the sofa while waiting, and otherwise beside its owner.
	 */
	private void placePetSprite(Customer c) {
		if (c == dragged)
			return;
		CGPoint p;
		if (c.station != null)
			p = c.station.getPos();
		else if (c.carrier != null && c.carrier.nTask == 2)
			p = near(c.carrier.pSprite.getPosition(), 30, 0);
		else if (c.state == WAITING)
			p = petSeatPos(c.seat);
		else
			p = near(c.walker.pSprite.getPosition(), 35, -25);
		c.pet.setPosition(p);
	}

	/**
	 * Does nothing when the seat was already given back.
	 */
	private void freeSeat(Customer c) {
		if (c.seat >= 0) {
			seats[c.seat] = null;
			c.seat = -1;
		}
	}

	/**
	 * Sends every queued customer to the place of its index, so the queue moves up after a
	 * removal.
	 */
	private void updateQueue() {
		for (int i = 0; i < counterQueue.size(); i++)
			counterQueue.get(i).walker.walkTo(queuePos(i));
	}

	// goes home; an angry one lowers the satisfaction
	private void leave(Customer c, boolean angry) {
		// The customer can be leaving from any state, so the seat, the queue place, the carrier
		// and the drag are all let go.
		freeSeat(c);
		if (counterQueue.remove(c))
			updateQueue();
		// The carrier goes idle and its station reservation is dropped so the station is free
		// again.
		if (c.carrier != null) {
			c.carrier.nTask = 0;
			c.carrier.pTarget = null;
			c.carrier.stop();
			c.carrier.pStation.pReservedBy = null;
			c.carrier = null;
		}
		if (c == dragged)
			dragged = null;
		if (angry) {
			MainScene.nCustomerLeaveCountToday++;
			MainScene.nCustomerAngryCountToday++;
			MainScene.nCustomerLeaveCountOverall++;
			float loss = GameConstant.SATISFACTION_ANGRY * (c.special != null ? GameConstant.SPECIAL_SATISFACTION_MULTIPLIER : 1.0f);
			Interface.pInterface.updateGameplaySatisfaction(-loss);
			c.walker.pSprite.setColor(ccColor3B.ccc3(255, 90, 90));
		}
		c.state = LEAVING;
		c.walker.walkTo(doorPos());
	}

	/**
	 * Removes the sprites and the list entry; the seat and queue must already have been freed.
	 */
	private void removeCustomer(Customer c) {
		c.walker.remove();
		c.pet.removeFromParentAndCleanup(true);
		customers.remove(c);
	}

	// the payment at the counter: the station's charge (income bonus, special guest), and the satisfaction
	private void collect(Customer c) {
		// The pay is truncated after scaling; for example, a charge of 100 with an income factor
		// of 1.5 gives 150.
		float factor = effectController.incomeFactor() * (c.special != null ? GameConstant.SPECIAL_PAY_MULTIPLIER : 1);
		int pay = (int) (c.pay * factor);
		Interface.pInterface.updateGameplayMoney(pay);
		MainScene.nOverallMoneyEarned += pay;
		boolean fast = c.patience > c.maxPatience * 0.5f;
		float gain = GameConstant.SATISFACTION_HAPPY + (fast ? GameConstant.SATISFACTION_FAST : 0.0f);
		Interface.pInterface.updateGameplaySatisfaction(gain * (c.special != null ? GameConstant.SPECIAL_SATISFACTION_MULTIPLIER : 1.0f));
		MainScene.nCustomerCountToday++;
		MainScene.nCustomerCountOverall++;
		MainScene.nCustomerHappyCountToday++;
		if (fast)
			MainScene.nCustomerFastServiceToday++;
		SoundEngine.sharedManager().playSoundName("Money");
		c.walker.pSprite.setColor(ccColor3B.ccWHITE);
		// The customer may not be at the head of the queue when tapped, so it is removed wherever
		// it is.
		counterQueue.remove(c);
		updateQueue();
		c.state = LEAVING;
		c.walker.walkTo(doorPos());
	}

	/*
	 * Stations and staff
	 */
	private boolean serves(PPS_Furniture f, Customer c) {
		// Under the wildcard effect, any free bought service station serves any customer.
		return f.isService() && f.nLevel > 0 && f.isFree() && (f.furnType == c.service || effectController.isWildcard());
	}

	/**
	 * The customer's own service comes first; other stations, in FURN_TYPE order, can pass only
	 * under the wildcard effect.
	 */
	private PPS_Furniture freeStationFor(Customer c) {
		if (serves(furn(c.service), c))
			return furn(c.service);
		for (PPS_Furniture f : furniture)
			if (serves(f, c))
				return f;
		return null;
	}

	/**
	 * The reservation becomes the occupation, and the charge is fixed now; with no attendant (a
	 * drag or autoplay) the service time runs at normal speed.
	 */
	private void placePet(Customer c, PPS_Furniture f, PPS_Character attendant) {
		if (c == dragged)
			dragged = null;
		c.carrier = null;
		f.pReservedBy = null;
		f.pOccupant = c;
		f.pAttendant = attendant;
		f.fTimeLeft = f.serviceTime(furn(FURN_TYPE.COUNTER).nLevel);
		f.pSprite.setColor(ccColor3B.ccc3(190, 255, 190));
		c.station = f;
		c.pay = f.getCharge();
		c.state = SERVING;
		placePetSprite(c);
		SoundEngine.sharedManager().playSoundName("Click");
	}

	/**
	 * The time left falls faster with a staff attendant, so at a staff speed of 1.5 a 6 s service
	 * takes 4 s.
	 */
	private void updateStations(float dt) {
		for (PPS_Furniture f : furniture) {
			if (f.pOccupant == null)
				continue;
			f.fTimeLeft -= dt * (f.pAttendant != null ? staffSpeed(f.pAttendant) : 1.0f);
			if (f.fTimeLeft > 0.0f)
				continue;
			// done: the owner takes the pet to the counter
			Customer c = (Customer) f.pOccupant;
			// When the service is done, the attendant goes idle, the seat is freed and the
			// customer joins the end of the counter queue.
			f.pOccupant = null;
			f.pSprite.setColor(ccColor3B.ccWHITE);
			if (f.pAttendant != null) {
				f.pAttendant.nTask = 0;
				f.pAttendant.pTarget = null;
				f.pAttendant = null;
			}
			c.station = null;
			MainScene.nCustomerServiceToday++;
			freeSeat(c);
			c.state = TO_COUNTER;
			counterQueue.add(c);
			c.walker.walkTo(queuePos(counterQueue.size() - 1));
		}
	}

	// level 1 = 1; each level above is faster; STAFF7 is fast anyway; the staff speed consumable doubles it
	private float staffSpeed(PPS_Character s) {
		// For example, with a speedup of 0.25 a level 3 staff member gets 1.5, which is then
		// multiplied by the STAFF7 and consumable factors.
		return (1.0f + GameConstant.STAFF_LEVEL_SPEEDUP * (s.nLevel - 1)) * (s.staffType == STAFF_TYPE.STAFF7 ? GameConstant.STAFF7_SPEEDUP : 1.0f)
				* effectController.staffSpeedFactor();
	}

	/**
	 * The staff speed scales both the walking speed and the cashier's collecting and serving
	 * times.
	 */
	private void updateStaff(float dt) {
		for (PPS_Character s : staff) {
			if (!s.bEnable)
				continue;
			float speed = staffSpeed(s);
			s.fSpeed = GameConstant.STAFF_SPEED * SX * speed;
			s.update(dt);
			// The cashier works only on the head of the queue once it stands there paying; its
			// timer restarts whenever there is no such customer.
			if (s.staffType == STAFF_TYPE.STAFF6) {
				// the cashier collects the payments at the counter
				Customer c = counterQueue.isEmpty() ? null : counterQueue.get(0);
				if (c != null && c.state == PAYING && !c.walker.isWalking()) {
					s.fTimer += dt * speed;
					if (s.fTimer >= GameConstant.STAFF6_COLLECT_TIME) {
						s.fTimer = 0.0f;
						collect(c);
					}
				} else {
					s.fTimer = 0.0f;
				}
			} else if (s.nTask == 0) {
				// take a waiting pet to a free station of its service
				for (Customer c : customers) {
					PPS_Furniture f;
					// Takes the first waiting customer in arrival order who has a free station,
					// and reserves that station so no one else claims it.
					if (c.state != WAITING || c.carrier != null || c == dragged || (f = freeStationFor(c)) == null)
						continue;
					c.carrier = s;
					f.pReservedBy = s;
					s.pTarget = c;
					s.pStation = f;
					s.nTask = 1;
					// Task 1 is walking to the pet, task 2 is carrying it to the station, and task
					// 3 is attending the service until updateStations sets the task back to 0.
					s.walkTo(near(petSeatPos(c.seat), -30, 0));
					break;
				}
			} else if (s.nTask == 1 && !s.isWalking()) {
				s.nTask = 2;
				s.walkTo(near(s.pStation.getPos(), -75, 0));
			} else if (s.nTask == 2 && !s.isWalking()) {
				s.nTask = 3;
				placePet((Customer) s.pTarget, s.pStation, s);
			}
		}
	}

	/**
	 * Works like a player: it places waiting pets at once with no attendant and collects from
	 * customers who stand paying.
	 */
	private void autoPlay() {
		for (Customer c : new ArrayList<Customer>(customers)) {
			PPS_Furniture f;
			if (c.state == WAITING && c.carrier == null && c != dragged && (f = freeStationFor(c)) != null)
				placePet(c, f, null);
			else if (c.state == PAYING && !c.walker.isWalking())
				collect(c);
		}
	}

	/**
	 * Ignored while the music plays or once today's plays reach the player's durability.
	 */
	private void useMusicPlayer() {
		if (fMusicTime > 0.0f || MainScene.nMusicPlayCountToday >= furn(FURN_TYPE.MUSIC_PLAYER).getDurability())
			return;
		MainScene.nMusicPlayCountToday++;
		fMusicTime = GameConstant.MUSIC_PLAYER_DURATION;
		fMusicNoteTime = 0.0f;
		SoundEngine.sharedManager().playSoundName("Click");
	}

	/**
	 * Ignored while the door block is on or once today's uses reach its durability.
	 */
	private void useDoorBlock() {
		PPS_Furniture door = furn(FURN_TYPE.DOORBLOCK);
		if (fDoorTime > 0.0f || nDoorUsesToday >= door.getDurability())
			return;
		nDoorUsesToday++;
		fDoorTime = GameConstant.DOORBLOCK_DURATION;
		door.pSprite.setColor(ccColor3B.ccc3(255, 200, 120));
		SoundEngine.sharedManager().playSoundName("Click");
	}

	/*
	 * Touches (those that Interface did not take)
	 */
	@SuppressWarnings("deprecation")
	private static CGPoint touchPoint(NSSet touches) {
		// Uses one of the touches and turns it into game coordinates.
		UITouch touch = (UITouch) touches.anyObject();
		return GraphicEngine.convertTouchPoint(touch.locationInView(touch.view()));
	}

	/**
	 * An invisible sprite is never hit; the margin widens the hit area.
	 */
	private static boolean hit(CCSprite sprite, CGPoint p, int margin) {
		return sprite.getVisible() && GraphicEngine.isPointInSprite(sprite, p, margin);
	}

	/**
	 * Taps go nowhere while paused, while a panel is open or while the purchase dialog is up.
	 * Customers are checked from the last added, so the sprites drawn on top win.
	 */
	public boolean handleTouchesBegan(NSSet touches, UIEvent event) {
		Interface in = Interface.pInterface;
		if (bPaused || in.curUIState != UI_STATE.UI_NONE || in.pPurchaseDialog != null)
			return false;
		CGPoint p = touchPoint(touches);
		if (shopState == SHOP_STATE.SHOP_WORKINGHOUR) {
			for (int i = customers.size() - 1; i >= 0; i--) {
				Customer c = customers.get(i);
				if (c.state == PAYING && hit(c.walker.pSprite, p, 5)) {
					collect(c);
					return true;
				}
				if (c.state == WAITING && c.carrier == null && MainScene.curGameMode == GAME_MODE.DRAG_MODE && hit(c.pet, p, 10)) {
					dragged = c;
					return true;
				}
			}
			if (furn(FURN_TYPE.MUSIC_PLAYER).nLevel > 0 && hit(furn(FURN_TYPE.MUSIC_PLAYER).pSprite, p, 0)) {
				useMusicPlayer();
				return true;
			}
			if (furn(FURN_TYPE.DOORBLOCK).nLevel > 0 && hit(furn(FURN_TYPE.DOORBLOCK).pSprite, p, 0)) {
				useDoorBlock();
				return true;
			}
			return false;
		}
		if (!bShopping || fTransition > 0.0f)
			return false;
		if (curShopTab == SHOP_TAB_MODE.SHOP_TAB_STAFF) {
			for (PPS_Character s : staff)
				if (hit(s.pSprite, p, 0)) {
					// A staff member already at the top level takes the touch without opening a
					// menu.
					if (!s.bEnable || s.nLevel < GameConstant.MAX_STAFF_LEVEL)
						in.showHireMenu(s);
					return true;
				}
		} else {
			for (PPS_Furniture f : furniture)
				if (hit(f.pSprite, p, 0)) {
					// The second argument tells the menu that the piece is bought rather than
					// upgraded.
					if (f.nLevel < GameConstant.MAX_FURN_LEVEL)
						in.showUpgradeMenu(f, f.nLevel == 0);
					return true;
				}
		}
		return false;
	}

	/**
	 * The pet is a child of pRoot, so the touch point is turned into that node's space.
	 */
	public boolean handleTouchesMoved(NSSet touches, UIEvent event) {
		if (dragged == null)
			return false;
		dragged.pet.setPosition(pRoot.convertToNodeSpace(touchPoint(touches)));
		return true;
	}

	// a pet dropped on a free station of its service is served there; otherwise it goes back
	public boolean handleTouchesEnded(NSSet touches, UIEvent event) {
		// The drop area is the station sprite widened by 20 points.
		if (dragged == null)
			return false;
		Customer c = dragged;
		dragged = null;
		CGPoint p = touchPoint(touches);
		for (PPS_Furniture f : furniture)
			if (c.state == WAITING && serves(f, c) && hit(f.pSprite, p, 20)) {
				placePet(c, f, null);
				return true;
			}
		placePetSprite(c);
		return true;
	}

	/**
	 * A cancelled drag sends the pet back to its place.
	 */
	public boolean handleTouchesCancelled(NSSet touches, UIEvent event) {
		if (dragged == null)
			return false;
		Customer c = dragged;
		dragged = null;
		placePetSprite(c);
		return true;
	}

	/**
	 * The shop never takes double taps.
	 */
	public boolean handleDoubleTap(NSSet touches, UIEvent event) {
		return false;
	}

	/*
	 * Between days
	 */
	public void startShoppingMode() {
		// Clears the next-day click flag and the night filter, and starts the transition that
		// holds back shopping touches.
		bShopping = true;
		Interface.pInterface.NextDayButton_isClicked = false;
		fTransition = GameConstant.SHOP_TRANSITION_TIME;
		setNightFilterOpacity(0.0f);
		refreshView();
	}

	public void endShoppingMode() {
		bShopping = false;
		fTransition = GameConstant.SHOP_TRANSITION_TIME;
		refreshView();
	}

	public boolean shoppingModeInTransition() {
		return fTransition > 0.0f;
	}

	/**
	 * Pet points are taken directly; money goes through the interface without changing today's
	 * income.
	 */
	private void pay(int cost, boolean petPoints) {
		if (petPoints) {
			MainScene.nPetPoints -= cost;
			DataController.savePetPoints();
			MainScene.bShouldUpdatePetPoints = true;
		} else {
			Interface.pInterface.updateGameplayMoneyWithoutModifyIncomeToday(-cost);
		}
	}

	/**
	 * A hired staff member starts at level 1 and joins the staff pool by type name.
	 */
	public PPS_Character hireStaff(PPS_Character ch) {
		pay(ch.nHireCost, GameConstant.IsStaffPurchaseByPetPoints(ch.staffType));
		ch.bEnable = true;
		ch.nLevel = 1;
		MainScene.staffPool.setObject(ch, ch.staffType.name());
		refreshView();
		saveAllData();
		return ch;
	}

	/**
	 * Pays the cost of the next level, in the currency set for that level.
	 */
	public PPS_Character upgradeStaff(PPS_Character ch) {
		pay(GameConstant.STAFF_UPGRADE_COST(ch.staffType, ch.nLevel + 1), GameConstant.IsStaffUpgradeByPetPoints(ch.staffType, ch.nLevel + 1));
		ch.nLevel++;
		saveAllData();
		return ch;
	}

	/**
	 * setLevel rebuilds the sprite and the next level's data; refreshView then sets its visibility
	 * and opacity again.
	 */
	public PPS_Furniture upgradeFurniture(PPS_Furniture f) {
		pay(f.nUpgradeCost, f.nUpgradeCostType.equals("pp"));
		f.setLevel(f.nLevel + 1);
		refreshView();
		saveAllData();
		return f;
	}

	/**
	 * Each achievement is reported again on every call while its condition holds.
	 */
	public void checkStaffAchievements() {
		int hired = 0, top = 0;
		for (PPS_Character s : staff) {
			hired += s.bEnable ? 1 : 0;
			top = Math.max(top, s.nLevel);
		}
		AchievementSystem achievements = AchievementSystem.sharedManager();
		if (hired >= 1)
			achievements.reportAchievement("STAFF_FIRST", "First Hire: you hired your first staff member!");
		if (hired == staff.length)
			achievements.reportAchievement("STAFF_ALL", "Full House: you hired every staff member!");
		if (top >= GameConstant.MAX_STAFF_LEVEL)
			achievements.reportAchievement("STAFF_MAX", "Star Staff: a staff member reached the top level!");
	}

	/**
	 * An upgrade counts only above the piece's start level, and all means every piece is bought.
	 */
	public void checkFurnitureAchievements() {
		boolean upgraded = false, top = false, all = true;
		for (PPS_Furniture f : furniture) {
			upgraded |= f.nLevel > GameConstant.FURN_START_LEVEL(f.furnType);
			top |= f.nLevel >= GameConstant.MAX_FURN_LEVEL;
			all &= f.nLevel > 0;
		}
		AchievementSystem achievements = AchievementSystem.sharedManager();
		if (upgraded)
			achievements.reportAchievement("FURN_FIRST", "Makeover: you bought your first upgrade!");
		if (all)
			achievements.reportAchievement("FURN_ALL", "Fully Equipped: you own every piece of furniture!");
		if (top)
			achievements.reportAchievement("FURN_MAX", "Top of the Line: a piece of furniture reached the top level!");
	}

	// the store item (theme or consumable) the purchase dialog shows
	public void setCurrentItem(NSDictionary item) {
		currentItem = item;
	}

	/**
	 * The cost may come as an NSNumber or an Integer; when the balance is too low nothing happens
	 * and the item stays selected.
	 */
	public void purchaseCurrentItem() {
		if (currentItem == null)
			return;
		Object cost = currentItem.objectForKey("cost");
		int nCost = cost instanceof NSNumber ? ((NSNumber) cost).intValue() : (Integer) cost;
		boolean petPoints = "pp".equals(currentItem.objectForKey("cost_type"));
		if ((petPoints ? MainScene.nPetPoints : MainScene.nShopMoney) < nCost)
			return;
		pay(nCost, petPoints);
		SoundEngine.sharedManager().playSoundName("Money");
		NSDictionary data = (NSDictionary) currentItem.objectForKey("data");
		if ("consumable".equals(currentItem.objectForKey("type"))) {
			Object qty = data.objectForKey("qty");
			// A consumable without a qty entry counts as 1.
			Interface.pInterface.didPurchaseConsumableNamed((String) currentItem.objectForKey("uid"),
					qty == null ? 1 : qty instanceof NSNumber ? ((NSNumber) qty).intValue() : (Integer) qty);
		} else if ("theme".equals(currentItem.objectForKey("type"))) {
			String image = (String) data.objectForKey("image");
			// Any part other than wall replaces the floor; the file name is saved, so the theme
			// comes back on load.
			if ("wall".equals(data.objectForKey("part"))) {
				sWallImage = image;
				pWall.removeFromParentAndCleanup(true);
				pWall = createBackground(image, 1);
			} else {
				sFloorImage = image;
				pFloor.removeFromParentAndCleanup(true);
				pFloor = createBackground(image, 0);
			}
		}
		currentItem = null;
		saveAllData();
	}

	/*
	 * VIP day and daily challenge
	 */
	// the coming day is a VIP day (every VIP_DAY_INTERVAL days) unless the player declines
	public boolean isEligibleForChallengeMode() {
		// Looks at the coming day, so with an interval of 5, day 9 offers day 10.
		bVIPOffered = (MainScene.nShopDay + 1) % GameConstant.VIP_DAY_INTERVAL == 0;
		return bVIPOffered;
	}

	public void declineChallengeMode() {
		bVIPOffered = false;
	}

	/**
	 * Also needs the coming day to be at least DAILY_CHALLENGE_MIN_DAY.
	 */
	public boolean isEligibleForDailyChallenge() {
		return DataController.getDailyChallengeEnabled() && MainScene.nShopDay + 1 >= GameConstant.DAILY_CHALLENGE_MIN_DAY;
	}

	// picks the coming day's challenge and shows it; the day starts when its report is closed
	public boolean prepareDailyChallenge() {
		// The chosen quest replaces any current one.
		QuestItem quest = questController.getRandomEligibleQuest();
		if (quest == null)
			return false;
		questController.clearCurrentQuest();
		questController.addToCurrentQuest(quest);
		Interface.pInterface.showQuestReport(quest);
		return true;
	}

	public boolean isDailyChallenge() {
		return !questController.getActiveQuest().isEmpty();
	}

	public void clearDailyQuest() {
		questController.clearCurrentQuest();
	}

	/**
	 * With no active quest, only the UI state is reset; otherwise play is paused while the report
	 * is shown.
	 */
	public void showQuestProgress() {
		Iterator<QuestItem> it = questController.getActiveQuest().iterator();
		if (!it.hasNext()) {
			Interface.pInterface.curUIState = UI_STATE.UI_NONE;
			return;
		}
		pauseGame();
		Interface.pInterface.showQuestReport(it.next());
	}

	// the day's figures count only while the day runs (before it, the last day's are still kept)
	public int questValueNamed(String name) {
		// The angry value is the count of customers who left, which leave() raises together with
		// the angry count.
		if (name.equals("level"))
			return MainScene.nShopLevel;
		if (name.equals("day"))
			return MainScene.nShopDay;
		if (shopState != SHOP_STATE.SHOP_WORKINGHOUR)
			return 0;
		if (name.equals("serve"))
			return MainScene.nCustomerCountToday;
		if (name.equals("income"))
			return MainScene.nCustomerIncomeToday;
		if (name.equals("angry"))
			return MainScene.nCustomerLeaveCountToday;
		if (name.equals("fast"))
			return MainScene.nCustomerFastServiceToday;
		return 0;
	}

	/**
	 * Any reward kind other than pp is paid as money that does not count toward today's income.
	 */
	public void questDidComplete(QuestItem quest, String rewardKind, int amount) {
		if (rewardKind.equals("pp"))
			addPetPoints(amount);
		else
			Interface.pInterface.updateGameplayMoneyWithoutModifyIncomeToday(amount);
	}
}
