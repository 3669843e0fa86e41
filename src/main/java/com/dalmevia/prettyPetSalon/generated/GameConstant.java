package com.dalmevia.prettyPetSalon.generated;

import java.util.Random;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;

public class GameConstant {

	/*
	 * Debug
	 */
	// set for debuggable builds by RootViewController.viewDidLoad / MainActivity.onResume
	public static boolean isDebugMode = false;
	public static boolean IS_AUTO_MOVE = false;
	public static boolean IS_AUTO_MOVE_TRIGGERRED = false;
	// a save (exportSaveData JSON) that the debug mode imports; none bundled
	public static String savingJSON = null;

	/*
	 * Screen
	 */
	// design resolution: 1024x768 on HD (iPad) screens, 480x320 otherwise
	public static CGSize refScreenSize = (NSObject.sharedActivity != null && Utilities.isiPad()) ? CGSize.make(1024, 768) : CGSize.make(480, 320);

	// device screen in pixels
	public static CGSize getScreenSize() {
		return Utilities.getDeviceScreenSize();
	}

	/*
	 * Text
	 */
	public static ccColor3B TEXT_STROKECOLOR = ccColor3B.ccc3(102, 51, 0);

	// English only: the fallback text, or the key when there is none
	public static String LOCALIZED_STRING(String key, String fallback) {
		return fallback != null ? fallback : key;
	}

	/*
	 * Random
	 */
	public static Random random = new Random();

	// never negative
	public static int randomNextInt() {
		return random.nextInt(Integer.MAX_VALUE);
	}

	/*
	 * Shop level: requirements to reach a level (index = level)
	 */
	public static int MAX_SHOP_LEVEL = 10;
	private static final int[] LEVEL_MONEY = {0, 0, 1000, 3000, 6000, 10000, 16000, 25000, 40000, 60000, 100000};
	private static final float[] LEVEL_SATISFACTION = {0, 0, 10, 25, 45, 70, 100, 140, 190, 250, 320};

	public static int SHOP_LEVEL_MONEY(int level) {
		return LEVEL_MONEY[Math.max(0, Math.min(level, MAX_SHOP_LEVEL))];
	}

	public static float SHOP_LEVEL_SATISFACTION(int level) {
		return LEVEL_SATISFACTION[Math.max(0, Math.min(level, MAX_SHOP_LEVEL))];
	}

	/*
	 * Staff: picture, upgrade cost and currency (index = STAFF_TYPE.ordinal())
	 */
	public static final int MAX_STAFF_LEVEL = 3;
	private static final String[] STAFF_PICS = {"Staff01", "Staff02", "Staff03", "Staff04", "Staff05", "Staff06", "Staff07"};
	// cost of reaching level 2 and 3
	private static final int[][] STAFF_UPGRADE_COSTS = {{500, 1500}, {800, 2000}, {1200, 3000}, {1600, 4000}, {2000, 5000}, {15, 30}, {20, 40}};
	private static final boolean[] STAFF_BY_PETPOINTS = {false, false, false, false, false, true, true};

	public static String STAFF_PIC(STAFF_TYPE type) {
		return type == null ? null : STAFF_PICS[type.ordinal()];
	}

	public static int STAFF_UPGRADE_COST(STAFF_TYPE type, int level) {
		return STAFF_UPGRADE_COSTS[type.ordinal()][Math.max(2, Math.min(level, MAX_STAFF_LEVEL)) - 2];
	}

	public static boolean IsStaffPurchaseByPetPoints(STAFF_TYPE type) {
		return STAFF_BY_PETPOINTS[type.ordinal()];
	}

	public static boolean IsStaffUpgradeByPetPoints(STAFF_TYPE type, int level) {
		return STAFF_BY_PETPOINTS[type.ordinal()];
	}

	/*
	 * Store themes (StoreDisplay, tab 2): uid, name, part of the shop, image, cost, cost type ("pp" pet points, "gc" money)
	 */
	public static final String[][] STORE_THEMES = {
		{"THEME_1", "Pink Tiles", "floor", "theme_floor1.png", "3000", "gc"},
		{"THEME_2", "Wooden Floor", "floor", "theme_floor2.png", "30", "pp"},
		{"THEME_3", "Flower Wallpaper", "wall", "theme_wall1.png", "3000", "gc"},
		{"THEME_4", "Star Wallpaper", "wall", "theme_wall2.png", "30", "pp"}};

	/*
	 * ===== Shop (the salon simulation) =====
	 * Times are in seconds of play; MainScene.shopTime runs 0..SHOP_CLOSING_TIME over one day.
	 * Positions and speeds are for the 1024x768 design screen and are scaled to refScreenSize.
	 */
	public static final float SHOP_CLOSING_TIME = 150.0f;
	public static final float SHOP_LAST_ARRIVAL_TIME = 135.0f;
	public static final float SHOP_FIRST_ARRIVAL_DELAY = 2.0f;
	// time between arrivals: 9 s at level 1, 0.5 s less a level, at least 4 s; each time x 0.7..1.3
	public static final float SHOP_ARRIVAL_INTERVAL = 9.0f;
	public static final float SHOP_ARRIVAL_INTERVAL_LEVEL = 0.5f;
	public static final float SHOP_ARRIVAL_INTERVAL_MIN = 4.0f;
	public static final int SHOP_SEATS = 4;
	public static final float SHOP_TRANSITION_TIME = 0.5f;
	public static final String SHOP_BGM = "hko_shibuya109_v1.mp3";
	// customers: patience (waiting on the sofa or at the counter), +6 s a sofa level above 1
	public static final float CUSTOMER_PATIENCE = 30.0f;
	public static final float CUSTOMER_PATIENCE_SOFA = 6.0f;
	public static final float CUSTOMER_SPEED = 160.0f;
	// satisfaction: a paying customer, extra when served with more than half the patience left, one leaving angry
	public static final float SATISFACTION_HAPPY = 1.0f;
	public static final float SATISFACTION_FAST = 0.5f;
	public static final float SATISFACTION_ANGRY = 3.0f;
	// special guests: pay x3 and count double in satisfaction; VIP day every 30th day brings only them
	public static final int SPECIAL_PAY_MULTIPLIER = 3;
	public static final float SPECIAL_SATISFACTION_MULTIPLIER = 2.0f;
	public static final float SPECIAL_CHANCE = 0.06f;
	public static final int SPECIAL_MIN_LEVEL = 2;
	public static final int VIP_DAY_INTERVAL = 30;
	public static final float EVENT_CLOSEUP_TIME = 2.1f;
	// end-of-day bonuses (pet points)
	public static final int FIRST_DAY_BONUS_PP = 10;
	public static final int LEVEL_UP_BONUS_PP = 5;
	// daily challenge from this day on; the quest list asset
	public static final int DAILY_CHALLENGE_MIN_DAY = 2;
	public static final String QUEST_LIST = "quests.plist";
	// music player (patience stops) and door block (no arrivals)
	public static final float MUSIC_PLAYER_DURATION = 15.0f;
	public static final float DOORBLOCK_DURATION = 20.0f;
	// consumables: effect length, pack size and price (money)
	public static final float ITEM_EFFECT_DURATION = 30.0f;
	public static final int CONSUMABLE_QTY = 3;
	public static final int CONSUMABLE_COST = 250;
	public static final float INCOME_BONUS_FACTOR = 2.0f;
	public static final float STAFF_SPEED_BONUS_FACTOR = 2.0f;

	// staff (index = STAFF_TYPE.ordinal()): name, hire cost (currency as IsStaffPurchaseByPetPoints), shop level needed
	private static final String[] STAFF_NAMES = {"Amy", "Bella", "Chloe", "Daisy", "Emma", "Cathy", "Speedy"};
	private static final int[] STAFF_HIRE_COSTS = {300, 700, 1200, 1800, 2500, 15, 10};
	private static final int[] STAFF_REQ_LEVELS = {1, 2, 3, 4, 5, 2, 1};
	// walking speed; serving and walking get 35% faster a level above 1; STAFF7 is 1.8x; STAFF6 collects a payment in 1.5 s
	public static final float STAFF_SPEED = 140.0f;
	public static final float STAFF_LEVEL_SPEEDUP = 0.35f;
	public static final float STAFF7_SPEEDUP = 1.8f;
	public static final float STAFF6_COLLECT_TIME = 1.5f;

	public static String STAFF_NAME(STAFF_TYPE type) {
		return STAFF_NAMES[type.ordinal()];
	}

	public static int STAFF_HIRE_COST(STAFF_TYPE type) {
		return STAFF_HIRE_COSTS[type.ordinal()];
	}

	public static int STAFF_REQ_LEVEL(STAFF_TYPE type) {
		return STAFF_REQ_LEVELS[type.ordinal()];
	}

	// furniture (index = FURN_TYPE.ordinal(): SOFA, BATH, DRYING, HAIRCUT, FACIAL, MASSAGE,
	// MUSIC_PLAYER, FLEA_TREATMENT, COUNTER, DOORBLOCK), per level 1..3; level 0 = not bought
	public static final int MAX_FURN_LEVEL = 3;
	private static final int[] FURN_START_LEVELS = {1, 1, 1, 1, 0, 0, 0, 0, 1, 0};
	// cost of reaching the level; DOORBLOCK is paid in pet points, the rest in money
	private static final int[][] FURN_COSTS = {{0, 400, 1200}, {0, 500, 1500}, {0, 500, 1500}, {0, 600, 1800},
			{800, 1200, 2500}, {1500, 2000, 3500}, {300, 800, 1600}, {2500, 3000, 5000}, {0, 600, 1800}, {5, 10, 15}};
	private static final int[][] FURN_REQ_LEVELS = {{1, 1, 4}, {1, 1, 4}, {1, 1, 4}, {1, 1, 5},
			{2, 4, 6}, {3, 5, 7}, {2, 4, 6}, {4, 6, 8}, {1, 1, 5}, {3, 5, 7}};
	// service charge of a station
	private static final int[][] FURN_CHARGES = {{0, 0, 0}, {30, 45, 65}, {25, 40, 55}, {40, 60, 85},
			{50, 75, 100}, {60, 90, 120}, {0, 0, 0}, {70, 100, 140}, {0, 0, 0}, {0, 0, 0}};
	// uses a day (music player, door block)
	private static final int[] FURN_USES = {1, 2, 3};
	// serving time of a station at level 1; 15% shorter a station level and 10% a counter level above 1
	private static final float[] FURN_SERVICE_TIMES = {0, 6, 5, 8, 7, 9, 0, 10, 0, 0};
	public static final float FURN_LEVEL_SPEEDUP = 0.15f;
	public static final float COUNTER_LEVEL_SPEEDUP = 0.10f;

	private static int furnLevelIndex(int level) {
		return Math.max(1, Math.min(level, MAX_FURN_LEVEL)) - 1;
	}

	public static int FURN_START_LEVEL(FURN_TYPE type) {
		return FURN_START_LEVELS[type.ordinal()];
	}

	public static int FURN_COST(FURN_TYPE type, int level) {
		return FURN_COSTS[type.ordinal()][furnLevelIndex(level)];
	}

	public static boolean IsFurnitureByPetPoints(FURN_TYPE type) {
		return type == FURN_TYPE.DOORBLOCK;
	}

	public static int FURN_REQ_LEVEL(FURN_TYPE type, int level) {
		return FURN_REQ_LEVELS[type.ordinal()][furnLevelIndex(level)];
	}

	public static int FURN_CHARGE(FURN_TYPE type, int level) {
		return level <= 0 ? 0 : FURN_CHARGES[type.ordinal()][furnLevelIndex(level)];
	}

	public static int FURN_USES(FURN_TYPE type, int level) {
		return level <= 0 ? 0 : FURN_USES[furnLevelIndex(level)];
	}

	public static float FURN_SERVICE_TIME(FURN_TYPE type) {
		return FURN_SERVICE_TIMES[type.ordinal()];
	}
}
