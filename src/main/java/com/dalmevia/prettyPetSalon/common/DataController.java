/*
 * Each load method reads a stored text, parses it and assigns a MainScene static field, using a
 * default when the key is unset. Each save method writes a field back through setValue, which also
 * registers DATA_ keys. importSaveData stores every pair from a JSON object and then runs the load
 * methods, so MainScene picks up the imported values. Shop state, active quests and email are
 * written or cleared here, but this class has no method that reads them back.
 */
package com.dalmevia.prettyPetSalon.common;

import java.util.Date;
import java.util.Iterator;

import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.NSUserDefaults;

/**
 * Saves and loads the MainScene data in NSUserDefaults. Every value is kept as its text.
 * "DATA_" keys are the game's save: each one written here is listed under DATA_KEYS, so that
 * exportSaveData sends them all and resetData erases them (all but the pet points).
 * "SYS_" keys (options, first day, come-back flags, loyalty gift) survive an erase.
 */
public class DataController {
	/**
	 * Holds the registered DATA_ keys as one comma-separated text. It starts with SYS_, so
	 * setValue never registers it and resetData's loop never erases it.
	 */
	private static final String DATA_KEYS = "SYS_DATA_KEYS";
	private static final String DATA_ACTIVE_QUESTS = "DATA_ACTIVE_QUESTS";	// QuestController's
	private static final String DATA_DAY = "DATA_DAY";
	private static final String DATA_SHOPLEVEL = "DATA_SHOPLEVEL";
	private static final String DATA_MONEY = "DATA_MONEY";
	private static final String DATA_OVERALL_MONEY = "DATA_OVERALL_MONEY";
	private static final String DATA_LASTDAY_MONEY = "DATA_LASTDAY_MONEY";
	private static final String DATA_SATISFACTION = "DATA_SATISFACTION";
	private static final String DATA_LASTDAY_SATISFACTION = "DATA_LASTDAY_SATISFACTION";
	private static final String DATA_PETPOINTS = "DATA_PETPOINTS";
	private static final String DATA_OVERALL_PETPOINTS = "DATA_OVERALL_PETPOINTS";
	private static final String DATA_SHOPTIME = "DATA_SHOPTIME";
	private static final String DATA_SHOPSTATE = "DATA_SHOPSTATE";

	/*
	 * Store
	 */
	private static NSUserDefaults defaults() {
		return NSUserDefaults.standardUserDefaults();
	}

	public static void setValue(String key, Object value) {
		// Stores the value's toString, so 3 becomes "3" and true becomes "true". The key is
		// registered even when the value is null, and exportSaveData later skips it.
		defaults().setObject(value == null ? null : value.toString(), key);
		String keys = getString(DATA_KEYS, "");
		// Wrapping both sides in commas matches whole entries only. With keys
		// "DATA_OVERALL_MONEY", key "DATA_MONEY" is not found in ",DATA_OVERALL_MONEY," and is
		// appended; a plain contains would have matched the substring.
		if (key.startsWith("DATA_") && !("," + keys + ",").contains("," + key + ","))
			defaults().setObject(keys.length() == 0 ? key : keys + "," + key, DATA_KEYS);
	}

	public static String getString(String key, String def) {
		Object o = defaults().objectForKey(key);
		return o == null ? def : o.toString();
	}

	public static int getInt(String key, int def) {
		String s = getString(key, null);
		// Parsing as double accepts texts like "12.0" and truncates toward zero, so "3.7" gives 3.
		// Text that is not a number throws NumberFormatException.
		return s == null ? def : (int) Double.parseDouble(s);
	}

	public static float getFloat(String key, float def) {
		String s = getString(key, null);
		return s == null ? def : Float.parseFloat(s);
	}

	public static boolean getBool(String key, boolean def) {
		String s = getString(key, null);
		// Only "true" or "1" give true. Any other stored text, such as "0" or "yes", gives false
		// rather than the default.
		return s == null ? def : (s.equals("true") || s.equals("1"));
	}

	private static String[] dataKeys() {
		String keys = getString(DATA_KEYS, "");
		// The empty check is needed because "".split(",") yields one empty key instead of none.
		return keys.length() == 0 ? new String[0] : keys.split(",");
	}

	/*
	 * Whole save
	 */
	// a game exists once money has been saved (a new game saves its starting money)
	public static boolean haveResumeData() {
		return defaults().objectForKey(DATA_MONEY) != null;
	}

	// erases the game; unused pet points are preserved
	public static void resetData() {
		for (String key : dataKeys())
			if (!key.equals(DATA_PETPOINTS) && !key.equals(DATA_OVERALL_PETPOINTS))
				defaults().setObject(null, key);
		// The quests key is cleared directly, whether or not it was ever registered in DATA_KEYS.
		defaults().setObject(null, DATA_ACTIVE_QUESTS);
		// The list is rewritten to just the two pet-point keys, which keep their values. If they
		// are unset, exportSaveData skips them.
		defaults().setObject(DATA_PETPOINTS + "," + DATA_OVERALL_PETPOINTS, DATA_KEYS);
		// Only the customer counters in MainScene are zeroed here. Day, money and the other loaded
		// fields keep their values until they are next loaded.
		resetCountingRecord();
	}

	public static NSDictionary exportSaveData() {
		NSMutableDictionary dict = NSMutableDictionary.dictionaryWithCapacity(16);
		for (String key : dataKeys()) {
			// Keys whose value has been cleared read as null and are left out of the result.
			String value = getString(key, null);
			if (value != null)
				dict.setObject(value, key);
		}
		return dict;
	}

	// takes any set of keys: those given are stored, the others are left as they are
	public static void importSaveData(String json) {
		NSDictionary dict;
		try {
			dict = NSDictionary.dictionaryWithJson(json);
		} catch (Exception e) {
			// Text that does not parse leaves every stored value and every MainScene field
			// unchanged.
			return;
		}
		Iterator it = dict.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			// Each pair goes through setValue, so imported DATA_ keys join DATA_KEYS and every
			// value is stored as text.
			setValue(key, dict.objectForKey(key));
		}
		// Reloading after the loop copies the imported values into MainScene. A field whose key
		// was absent gets the value already stored, or the load default.
		loadDay();
		loadShopLevel();
		loadMoney();
		loadSatisfaction();
		loadPetPoints();
		MainScene.shopTime = getFloat(DATA_SHOPTIME, 0.0f);
	}

	/*
	 * Shop data
	 */
	public static void loadDay() {
		MainScene.nShopDay = getInt(DATA_DAY, 1);
	}

	public static void saveDay() {
		setValue(DATA_DAY, MainScene.nShopDay);
	}

	public static void loadShopLevel() {
		MainScene.nShopLevel = getInt(DATA_SHOPLEVEL, 1);
	}

	public static void loadMoney() {
		MainScene.nShopMoney = getInt(DATA_MONEY, 0);
		MainScene.nOverallMoneyEarned = getInt(DATA_OVERALL_MONEY, 0);
		// Money must be read first, because the last-day figure defaults to the current money when
		// no last-day record exists.
		MainScene.nLastDayMoney = getInt(DATA_LASTDAY_MONEY, MainScene.nShopMoney);
	}

	public static void saveMoney() {
		setValue(DATA_MONEY, MainScene.nShopMoney);
		setValue(DATA_OVERALL_MONEY, MainScene.nOverallMoneyEarned);
	}

	public static void saveLastDayMoney() {
		setValue(DATA_LASTDAY_MONEY, MainScene.nLastDayMoney);
	}

	public static void loadSatisfaction() {
		MainScene.fShopSatisfaction = getFloat(DATA_SATISFACTION, 0.0f);
		// As in loadMoney, satisfaction is read first so it can serve as the last-day default.
		MainScene.fLastDaySatisfaction = getFloat(DATA_LASTDAY_SATISFACTION, MainScene.fShopSatisfaction);
	}

	public static void saveSatisfaction() {
		setValue(DATA_SATISFACTION, MainScene.fShopSatisfaction);
	}

	public static void saveLastDaySatisfaction() {
		setValue(DATA_LASTDAY_SATISFACTION, MainScene.fLastDaySatisfaction);
	}

	public static void loadPetPoints() {
		MainScene.nPetPoints = getInt(DATA_PETPOINTS, 0);
		MainScene.nOverallPetPoints = getInt(DATA_OVERALL_PETPOINTS, 0);
	}

	public static void savePetPoints() {
		setValue(DATA_PETPOINTS, MainScene.nPetPoints);
		setValue(DATA_OVERALL_PETPOINTS, MainScene.nOverallPetPoints);
	}

	public static void saveShopTime() {
		setValue(DATA_SHOPTIME, MainScene.shopTime);
	}

	public static void saveShopState(SHOP_STATE state) {
		// The constant's name is stored, for example "SHOP_WORKINGHOUR", so renaming a SHOP_STATE
		// constant changes the saved text.
		setValue(DATA_SHOPSTATE, state.name());
	}

	// the customer counters of a new game
	public static void resetCountingRecord() {
		// The chained assignments zero each group of in-memory counters; nothing in storage is
		// touched.
		MainScene.nCustomerHappyCountPrev = MainScene.nCustomerAngryCountPrev = MainScene.nCustomerHurryCountPrev = 0;
		MainScene.nCustomerHappyCountToday = MainScene.nCustomerAngryCountToday = MainScene.nCustomerHurryCountToday = 0;
		MainScene.nCustomerCountToday = MainScene.nCustomerLeaveCountToday = 0;
		MainScene.nCustomerCountOverall = MainScene.nCustomerLeaveCountOverall = 0;
		MainScene.nCustomerServicePrev = MainScene.nCustomerServiceToday = 0;
		MainScene.nCustomerFastServicePrev = MainScene.nCustomerFastServiceToday = 0;
		MainScene.nCustomerIncomePrev = MainScene.nCustomerIncomeToday = 0;
		MainScene.nMusicPlayCountToday = 0;
	}

	/*
	 * System
	 */
	public static boolean getBgmEnable() {
		return getBool("SYS_BGM", true);
	}

	public static void saveBgmEnable(boolean enable) {
		setValue("SYS_BGM", enable);
	}

	public static boolean getSfxEnable() {
		return getBool("SYS_SFX", true);
	}

	public static void saveSfxEnable(boolean enable) {
		setValue("SYS_SFX", enable);
	}

	public static boolean getDailyChallengeEnabled() {
		return getBool("SYS_DAILYCHALLENGE", true);
	}

	public static Date getFirstDay() {
		String s = getString("SYS_FIRSTDAY", null);
		// The first day is kept as milliseconds text, and this returns null when none has been
		// saved.
		return s == null ? null : new Date(Long.parseLong(s));
	}

	public static void setFirstDay(Date day) {
		// getTime() is boxed as a Long, so the stored text is the decimal millisecond count that
		// getFirstDay parses back.
		setValue("SYS_FIRSTDAY", day.getTime());
	}

	// keys SYS_DAY2BACK, SYS_DAY3BACK, SYS_DAY4BACK
	public static boolean getDailyComeBack(String key) {
		return getBool(key, false);
	}

	public static void setDailyComeBack(String key, boolean back) {
		// Keys that do not start with DATA_ are never registered, so these flags survive resetData
		// and are left out of exportSaveData.
		setValue(key, back);
	}

	// 0 undecided, 1 granted, 2 no save existed
	public static int loadLoyaltyGiftStatus() {
		return getInt("SYS_LOYALTYGIFT", 0);
	}

	public static void setLoyaltyGiftStatus(int status) {
		setValue("SYS_LOYALTYGIFT", status);
	}

	public static void saveEmail(String email) {
		setValue("SYS_EMAIL", email);
	}
}
