package com.dalmevia.prettyPetSalon.shop;

import static com.dalmevia.prettyPetSalon.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.FURN_TYPE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import java.util.List;
import java.util.regex.Matcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;

/**
 * The shop's jobs, each played from the main menu with taps
 * and drags on what the screen shows (Screen finds sprites by image name). The helpers serve ShopRulesTest too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopJobsTest {
	static UI_STATE ui() {
		return Interface.pInterface.curUIState;
	}

	static Device boot() throws Exception {
		return new Device().boot();
	}

	/** A game saved as the game writes it (exportSaveData's keys), resumed from the main menu. */
	static Device resume(String save) throws Exception {
		Device d = boot();
		DataController.importSaveData("{\"DATA_COUNTERS\":\"0,0,0,0,0,0,0,0,0,0,0,0,0,0\"," + save + "}");
		d.exec("tap 400 240");
		d.run(2);
		if (Device.dialog() != null)
			d.exec("press OK");	// the loyalty gift for existing players: 50 pet points
		tap(d, "btn_txt_resume");
		d.run(3);
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		return d;
	}

	/** Shopping mode after day `day` at shop level `level`, with that money and those pet points (before the 50 of the gift). */
	static Device betweenDays(int day, int level, int money, int petPoints) throws Exception {
		Device d = resume(String.format("\"DATA_DAY\":\"%d\",\"DATA_SHOPLEVEL\":\"%d\",\"DATA_MONEY\":\"%d\",\"DATA_PETPOINTS\":\"%d\","
				+ "\"DATA_SHOPTIME\":\"150\",\"DATA_SHOPSTATE\":\"SHOP_NONWORKINGHOUR\"", day, level, money, petPoints));
		d.run(1);
		assertEquals(SHOP_STATE.SHOP_NONWORKINGHOUR, Shop.pShop.getShopState());
		return d;
	}

	/** Runs until a pet sits still on the sofa; returns its centre and, as third value, the FURN_TYPE it wants (ordinal). */
	static float[] waitingPet(Device d) {
		int[] sofa = boxes(d, "Furn_Sofa_").get(0);
		float[] last = null;
		for (int i = 0; i < 60; i++) {
			d.run(0.5f);
			String[] lines = d.screen().split("\n");
			for (int j = 0; j + 1 < lines.length; j++) {
				Matcher pet = SPRITE.matcher(lines[j]), icon = SPRITE.matcher(lines[j + 1]);
				if (!pet.matches() || !pet.group(1).startsWith("Pet_") || !icon.matches() || !icon.group(1).startsWith("Furn_"))
					continue;
				float[] c = centre(box(pet)), p = {c[0], c[1], 0};
				if (p[0] < sofa[0] || p[0] > sofa[2])
					continue;
				String service = icon.group(1).substring(5, icon.group(1).indexOf("_Lv"));
				p[2] = FURN_TYPE.valueOf(service.equals("Flea") ? "FLEA_TREATMENT" : service.toUpperCase()).ordinal();
				if (last != null && last[0] == p[0] && last[1] == p[1])
					return p;
				last = p;
				break;
			}
		}
		throw new AssertionError("no pet waits:\n" + d.screen());
	}

	static String stationOf(float[] pet) {
		return PPS_Furniture.getPicName(FURN_TYPE.values()[(int) pet[2]], 1).replace("Lv1.png", "Lv");
	}

	/** Taps the customers who stand at the counter until `count` have paid today. */
	static void collectAtCounter(Device d, int count) {
		float[] counter = sprite(d, "Furn_Counter_");
		for (int i = 0; i < 120 && MainScene.nCustomerCountToday < count; i++) {
			d.run(0.5f);
			List<float[]> people = sprites(d, "Customer_");
			people.addAll(sprites(d, "Special_"));
			for (float[] c : people)
				if (Math.abs(c[0] - counter[0]) < 60 && Math.abs(c[1] - counter[1]) < 80)
					tapAt(d, c);
		}
		assertEquals(count, MainScene.nCustomerCountToday);
	}

	/** Runs the day to its end (at most a whole day). */
	static void runToClosing(Device d) {
		for (int i = 0; i < 160 && Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR; i++)
			d.run(1);
		d.run(1);
		assertEquals(SHOP_STATE.SHOP_NONWORKINGHOUR, Shop.pShop.getShopState());
	}

	/** The working day `day` at shop level `level` resumed at `time` seconds, with that money and satisfaction; `more` adds save keys. */
	static Device dayInProgress(int day, int level, float time, int money, float satisfaction, String more) throws Exception {
		return resume(String.format(java.util.Locale.ROOT, "\"DATA_DAY\":\"%d\",\"DATA_SHOPLEVEL\":\"%d\",\"DATA_SHOPTIME\":\"%.1f\",\"DATA_MONEY\":\"%d\","
				+ "\"DATA_LASTDAY_MONEY\":\"%d\",\"DATA_SATISFACTION\":\"%.1f\",\"DATA_SHOPSTATE\":\"SHOP_WORKINGHOUR\"%s", day, level, time, money, money, satisfaction, more));
	}

	static float[] nextDayButton(Device d) {
		List<float[]> phone = sprites(d, "btn_NextDay");
		return phone.isEmpty() ? sprite(d, "btn_txt_nextDay") : phone.get(0);
	}

	/** Opens the purchase dialog of what `name` shows and presses OK. */
	static void buy(Device d, String name) {
		tap(d, name);
		d.run(1);
		tap(d, "btn_txt_ok");
		d.run(1);
	}

	// the clock runs, a customer brings a pet; dragged to its station it is served, the owner pays at the counter
	@Test
	public void aWorkingDay() throws Exception {
		Device d = newGame();
		assertTrue(d.screen(), has(d, "label \"09:") && has(d, "label \"200\"") && has(d, "label \"0.0%\""));
		float[] pet = waitingPet(d);
		drag(d, pet, sprite(d, stationOf(pet)));
		collectAtCounter(d, 1);
		int charge = GameConstant.FURN_CHARGE(FURN_TYPE.values()[(int) pet[2]], 1);
		assertEquals(200 + charge, MainScene.nShopMoney);
		assertEquals(GameConstant.SATISFACTION_HAPPY + GameConstant.SATISFACTION_FAST, MainScene.fShopSatisfaction, 0.01f);
		String status = String.format("label \"%d\"", 200 + charge), sat = String.format("label \"%.1f%%\"", MainScene.fShopSatisfaction);
		assertTrue(d.screen(), has(d, status) && has(d, sat) && !has(d, "label \"09:0"));
	}

	// the pause button, Android back and the app going to the background stop the day; resume goes on
	@Test
	public void pauseAndResume() throws Exception {
		Device d = newGame();
		tap(d, "Gameplay_PauseButton");
		d.run(1);
		assertEquals(UI_STATE.UI_GAMEPLAY_PAUSE, ui());
		assertTrue(d.screen(), has(d, "Gameplay_PauseMenu"));
		float time = MainScene.shopTime;
		d.run(3);
		assertEquals(time, MainScene.shopTime, 0);
		tap(d, "btn_txt_resume");
		d.run(1);
		assertEquals(UI_STATE.UI_NONE, ui());
		assertTrue(MainScene.shopTime > time);

		d.exec("back");
		time = MainScene.shopTime;
		d.run(2);
		assertEquals(UI_STATE.UI_GAMEPLAY_PAUSE, ui());
		assertEquals(time, MainScene.shopTime, 0);
		d.exec("back");
		d.run(1);
		assertTrue(MainScene.shopTime > time);

		d.game.pause().windowFocusChanged(false).stop();	// a phone takes the window's focus as the app leaves
		d.run(1);
		time = MainScene.shopTime;
		assertEquals(UI_STATE.UI_GAMEPLAY_PAUSE, ui());
		assertEquals(time, DataController.getFloat("DATA_SHOPTIME", 0), 0);
		d.game.restart().start().resume().windowFocusChanged(true);	// and gives it back after onResume
		d.run(2);
		assertEquals(time, MainScene.shopTime, 0);
		tap(d, "btn_txt_resume");
		d.run(1);
		assertTrue(MainScene.shopTime > time);
	}

	// at closing the report, the first day's bonus of 10 pet points, then the shop for the next day
	@Test
	public void endOfTheFirstDay() throws Exception {
		Device d = newGame();
		runToClosing(d);
		assertTrue(d.screen(), has(d, "label \"Closed\"") && has(d, "label \"Bonus Pet Points!\"") && has(d, "10 free pet points!"));
		assertEquals(10, MainScene.nPetPoints);
		assertEquals(10, DataController.getInt("DATA_PETPOINTS", 0));
		tap(d, "btn_txt_ok");
		d.run(1);
		assertEquals(UI_STATE.UI_GAMEPLAY_REPORT, ui());
		for (String text : new String[] {"Today's Report", "Happy Customers", "Angry Customers", "Next Level Requirements!", "LEVEL 2", "1000", "10.0%",
				"" + MainScene.nCustomerAngryCountToday})
			assertTrue(text + "\n" + d.screen(), has(d, "label \"" + text + "\""));
		tap(d, "Gameplay_Report");
		d.run(1);
		assertEquals(UI_STATE.UI_NONE, ui());
		assertNotNull(nextDayButton(d));
		assertTrue(d.screen(), has(d, "tab_staffs") && has(d, "Staff07"));
	}

	// money and satisfaction of the next level at closing: level up, its report and the 5 pet points bonus
	@Test
	public void levelUpAtClosing() throws Exception {
		Device d = dayInProgress(3, 1, 148, 1000, 10, ",\"DATA_LASTDAY_SATISFACTION\":\"4\"");
		runToClosing(d);
		assertTrue(d.screen(), has(d, "label \"6.0%\"") && has(d, "Gameplay_ArrowUp"));
		assertEquals(2, MainScene.nShopLevel);
		assertEquals(50 + 5, MainScene.nPetPoints);
		assertEquals(UI_STATE.UI_EOLBONUS, ui());
		assertTrue(d.screen(), has(d, "You've earned 5 bonus pet points") && has(d, "Gameplay_LevelUp") && has(d, "label \"LEVEL 3\""));
		assertTrue(d.screen(), has(d, "label \"2\"") && !has(d, "10 free pet points"));
		assertEquals(2, DataController.getInt("DATA_SHOPLEVEL", 0));
	}

	// between days: buy furniture, a floor from the store and consumables, then the next day begins
	@Test
	public void betweenDaysBuyAndStartTheNextDay() throws Exception {
		Device d = betweenDays(5, 2, 5000, 0);
		tap(d, "tab_device");
		d.run(1);
		assertTrue(d.screen(), has(d, "Furn_Facial_") && has(d, "Furn_Massage_"));
		buy(d, "Furn_Facial_");
		assertEquals(4200, MainScene.nShopMoney);
		tap(d, "tab_wall");
		d.run(1);
		assertTrue(d.screen(), has(d, "label \"Store\"") && has(d, "label \"30 PP\""));
		buy(d, "theme_floor2");
		assertEquals(50 - 30, MainScene.nPetPoints);
		assertTrue(d.screen().startsWith("sprite theme_floor2.png"));
		tap(d, "tab_staffs");
		d.run(1);
		assertTrue(d.screen(), has(d, "Furn_Facial_") && !has(d, "Furn_Massage_"));
		buy(d, "sp_instant2");
		assertEquals(4200 - 250, MainScene.nShopMoney);
		assertTrue(d.screen(), has(d, "label \"3\""));

		tapAt(d, nextDayButton(d));
		d.run(1);
		assertTrue(d.screen(), has(d, "label \"Daily Challenge\""));
		d.exec("tap 400 240");
		d.run(2);
		assertEquals(SHOP_STATE.SHOP_WORKINGHOUR, Shop.pShop.getShopState());
		assertEquals(6, MainScene.nShopDay);
		assertTrue(d.screen(), has(d, "label \"6\"") && has(d, "label \"09:") && has(d, "Gameplay_PauseButton"));
	}

	// the next-day button works again at the next closing, without leaving the shop
	@Test
	public void nextDaysFollowInOneSession() throws Exception {
		Device d = betweenDays(2, 1, 100, 0);
		for (int day = 3; day <= 4; day++) {
			tapAt(d, nextDayButton(d));
			d.run(1);
			assertTrue(d.screen(), has(d, "label \"Daily Challenge\""));
			d.exec("tap 400 240");
			d.run(2);
			assertEquals(day, MainScene.nShopDay);
			assertEquals(SHOP_STATE.SHOP_WORKINGHOUR, Shop.pShop.getShopState());
			runToClosing(d);
			tap(d, "Gameplay_Report");
			d.run(1);
		}
	}

	// an item of the bar starts its effect for its time with its music; the count goes down
	@Test
	public void consumablesInTheDay() throws Exception {
		Device d = dayInProgress(3, 1, 10, 300, 20, ",\"DATA_ITEMS_IncomeBonus\":\"1\",\"DATA_ITEMS_SpeedBonus\":\"1\"");
		tap(d, "sp_instant2");
		d.run(1);
		assertEquals(0, DataController.getInt("DATA_ITEMS_IncomeBonus", -1));
		assertTrue(d.screen(), has(d, "label \"29s\"") || has(d, "label \"30s\""));
		assertEquals("PPS_Consumables_Money_v1.mp3", musicTrack());
		tap(d, "sp_power_up");
		d.run(1);
		assertEquals(0, DataController.getInt("DATA_ITEMS_SpeedBonus", -1));
		assertEquals("PPS_Consumables_Lightning_v1.mp3", musicTrack());
		tap(d, "sp_wildcard");
		d.run(1);
		assertEquals("PPS_Consumables_Lightning_v1.mp3", musicTrack());
		d.run(30);
		assertFalse(d.screen(), d.screen().matches("(?s).*label \"\\d+s\".*"));
		assertEquals(GameConstant.SHOP_BGM, musicTrack());
	}

	/** The track the sound engine was last asked to play. */
	static String musicTrack() throws Exception {
		java.lang.reflect.Field track = com.dalmevia.prettyPetSalon.audio.SoundEngine.class.getDeclaredField("sMusicTrack");
		track.setAccessible(true);
		return (String) track.get(com.dalmevia.prettyPetSalon.audio.SoundEngine.sharedManager());
	}

	// the dial of tab 3 turns pet points into money (10 for 500 a step); the purchase dialog's cash bar opens it too
	@Test
	public void transferPetPointsToMoney() throws Exception {
		Device d = betweenDays(3, 2, 100, 0);
		tap(d, "tab_pet_pt");
		d.run(1);
		float[] wheel = sprite(d, "transfer_wheel");
		drag(d, new float[] {wheel[0], wheel[1] - 100}, new float[] {wheel[0] + 100, wheel[1]});
		assertTrue(d.screen(), has(d, "label \"20\"") && has(d, "label \"1000\""));
		tap(d, "btn_txt_yes");
		assertTrue(d.screen(), has(d, "dialog \"Confirm Conversion?\": Convert 20 Pet Points to 1000 coins?"));
		d.exec("press OK");
		assertEquals(30, MainScene.nPetPoints);
		assertEquals(1100, MainScene.nShopMoney);
		assertEquals(30, DataController.getInt("DATA_PETPOINTS", 0));
		assertEquals(1100, DataController.getInt("DATA_MONEY", 0));
		assertFalse(d.screen(), has(d, "transfer_wheel"));

		tap(d, "tab_staffs");
		d.run(1);
		tap(d, "sp_wildcard");
		d.run(1);
		float[] cash = sprite(d, "money_add");
		d.exec("tap " + (cash[0] - 20) + " " + cash[1]);	// the cash bar, left of its icon's middle
		d.run(1);
		assertTrue(d.screen(), has(d, "transfer_wheel"));

		// OK tapped twice stacks two dialogs; both confirmed, the second is refused once 30 points don't cover it
		wheel = sprite(d, "transfer_wheel");
		drag(d, new float[] {wheel[0], wheel[1] - 100}, new float[] {wheel[0] + 100, wheel[1]});
		tap(d, "btn_txt_yes");
		tap(d, "btn_txt_yes");
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing()) {
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				d.run(0.1f);
			}
		assertEquals(10, MainScene.nPetPoints);
		assertEquals(2100, MainScene.nShopMoney);
	}

	// every 30th day may be a VIP day; accepted, special guests come with their close-up
	@Test
	public void vipDay() throws Exception {
		Device d = betweenDays(29, 2, 1000, 0);
		tapAt(d, nextDayButton(d));
		d.run(1);
		assertEquals(UI_STATE.UI_VIPDAYWARNING, ui());
		assertTrue(d.screen(), has(d, "label \"VIP Day!\""));
		tap(d, "btn_txt_yes");
		d.run(1);
		assertEquals(30, MainScene.nShopDay);
		assertEquals(SHOP_STATE.SHOP_WORKINGHOUR, Shop.pShop.getShopState());
		boolean closeUp = false;
		for (int i = 0; i < 30 && !closeUp; i++) {
			d.run(0.2f);
			closeUp = has(d, "Gameplay_EventCloseUp_");
		}
		assertTrue(d.screen(), closeUp && has(d, "Special_"));
		d.run(20);
		assertTrue(d.screen(), sprites(d, "Customer_").isEmpty() && sprites(d, "Special_").size() > 1);
	}

	// the daily challenge is shown before the day, its progress during the day (the game waits meanwhile)
	@Test
	public void dailyChallenge() throws Exception {
		Device d = betweenDays(5, 2, 1000, 0);
		tapAt(d, nextDayButton(d));
		d.run(1);
		assertTrue(d.screen(), has(d, "label \"Daily Challenge\"") && has(d, "label \"Reward: ") && has(d, "label \"Progress: 0/"));
		d.exec("tap 400 240");
		d.run(2);
		assertTrue(Shop.pShop.isDailyChallenge());
		tap(d, "Challenga_Btn");
		d.run(1);
		assertEquals(UI_STATE.UI_QUESTPROGRESS, ui());
		assertTrue(d.screen(), has(d, "label \"Daily Challenge\""));
		float time = MainScene.shopTime;
		d.run(2);
		assertEquals(time, MainScene.shopTime, 0);
		d.exec("tap 400 240");
		d.run(1);
		assertEquals(UI_STATE.UI_NONE, ui());
		assertTrue(MainScene.shopTime > time);
	}

	// hiring and upgrading report achievements; an unlocked one is told in a message
	@Test
	public void achievements() throws Exception {
		Device d = betweenDays(3, 2, 5000, 0);
		buy(d, "Staff01");
		assertEquals(4700, MainScene.nShopMoney);
		assertTrue(d.screen(), has(d, "dialog \"Achievement Unlocked!\": First Hire"));
		d.exec("press OK");
		tap(d, "tab_device");
		d.run(1);
		buy(d, "Furn_Sofa_");
		assertEquals(4300, MainScene.nShopMoney);
		assertTrue(d.screen(), has(d, "dialog \"Achievement Unlocked!\": Makeover"));
	}
}
