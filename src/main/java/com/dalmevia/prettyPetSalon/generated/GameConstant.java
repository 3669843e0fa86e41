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
}
