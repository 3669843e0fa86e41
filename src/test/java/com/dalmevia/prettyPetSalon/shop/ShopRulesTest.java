package com.dalmevia.prettyPetSalon.shop;

import static com.dalmevia.prettyPetSalon.Screen.*;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.buy;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.betweenDays;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.collectAtCounter;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.dayInProgress;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.musicTrack;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.nextDayButton;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.runToClosing;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.stationOf;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.ui;
import static com.dalmevia.prettyPetSalon.shop.ShopJobsTest.waitingPet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.FURN_TYPE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/**
 * The rules the shop's jobs rest on: payment and satisfaction, patience, level-up thresholds, costs
 * and the level requirement, the consumables' effects, staff at work, and saving a day in progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopRulesTest {
	/** Runs until a customer stands still at the counter. */
	private static void awaitCounter(Device d) {
		float[] counter = sprite(d, "Furn_Counter_"), last = null;
		for (int i = 0; i < 80; i++) {
			d.run(0.5f);
			for (float[] c : sprites(d, "Customer_"))
				if (Math.abs(c[0] - counter[0]) < 60 && Math.abs(c[1] - counter[1]) < 80) {
					if (last != null && last[0] == c[0] && last[1] == c[1])
						return;
					last = c;
				}
		}
		throw new AssertionError("nobody at the counter:\n" + d.screen());
	}

	// the payment is the station's charge, doubled by the income bonus at the moment of paying; a
	// customer kept waiting at the counter past half the patience adds +1.0 satisfaction, not +1.5
	@Test
	public void paymentAndSatisfaction() throws Exception {
		Device d = dayInProgress(2, 1, 5, 300, 20, ",\"DATA_ITEMS_IncomeBonus\":\"1\"");
		float[] pet = waitingPet(d);
		drag(d, pet, sprite(d, stationOf(pet)));
		awaitCounter(d);
		d.run(GameConstant.CUSTOMER_PATIENCE / 2 + 1);
		tap(d, "sp_instant2");
		int leaves = MainScene.nCustomerLeaveCountToday;
		collectAtCounter(d, 1);
		int charge = GameConstant.FURN_CHARGE(FURN_TYPE.values()[(int) pet[2]], 1);
		assertEquals(300 + 2 * charge, MainScene.nShopMoney);
		assertEquals(2 * charge, MainScene.nCustomerIncomeToday);
		assertEquals(20 + GameConstant.SATISFACTION_HAPPY - GameConstant.SATISFACTION_ANGRY * leaves, MainScene.fShopSatisfaction, 0.01f);
		assertEquals(0, MainScene.nCustomerFastServiceToday);
		assertEquals(1, MainScene.nCustomerHappyCountToday);
	}

	// a waiting customer leaves angry when the patience (longer with a better sofa) runs out, the
	// satisfaction falls by 3; the music player halts the patience for its time, once a day at level 1
	@Test
	public void patienceSofaAndMusicPlayer() throws Exception {
		Device d = dayInProgress(2, 1, 5, 300, 20, ",\"DATA_FURN_LEVELS\":\"2,1,1,1,0,0,1,0,1,0\"");
		waitingPet(d);
		float seated = MainScene.shopTime;
		tap(d, "Furn_Music_");
		assertEquals(1, MainScene.nMusicPlayCountToday);
		assertTrue(d.screen(), has(d, "Furn_Sofa_Lv2"));
		for (int i = 0; i < 150 && MainScene.nCustomerLeaveCountToday == 0; i++)
			d.run(0.5f);
		float patience = GameConstant.CUSTOMER_PATIENCE + GameConstant.CUSTOMER_PATIENCE_SOFA + GameConstant.MUSIC_PLAYER_DURATION;
		float waited = MainScene.shopTime - seated;
		assertTrue("left after " + waited, waited >= patience - 1 && waited <= patience + 1.5f);
		assertEquals(1, MainScene.nCustomerAngryCountToday);
		assertEquals(17, MainScene.fShopSatisfaction, 0.01f);
		assertTrue(d.screen(), has(d, "label \"17.0%\""));
		assertEquals(300, MainScene.nShopMoney);
		assertEquals(0, MainScene.nCustomerCountToday);
		tap(d, "Furn_Music_");
		assertEquals(1, MainScene.nMusicPlayCountToday);
	}

	// closing: the next level needs both its money and its satisfaction
	@Test
	public void noLevelUpShortOfMoney() throws Exception {
		Device d = dayInProgress(2, 1, 148, GameConstant.SHOP_LEVEL_MONEY(2) - 1, GameConstant.SHOP_LEVEL_SATISFACTION(2), "");
		runToClosing(d);
		assertEquals(1, MainScene.nShopLevel);
		assertEquals(UI_STATE.UI_GAMEPLAY_REPORT, ui());
		assertTrue(d.screen(), has(d, "label \"LEVEL 2\"") && !has(d, "Gameplay_LevelUp"));
		assertEquals(50, MainScene.nPetPoints);
	}

	@Test
	public void noLevelUpShortOfSatisfaction() throws Exception {
		Device d = dayInProgress(2, 1, 148, GameConstant.SHOP_LEVEL_MONEY(2), GameConstant.SHOP_LEVEL_SATISFACTION(2) - 0.1f, "");
		runToClosing(d);
		assertEquals(1, MainScene.nShopLevel);
		assertEquals(1, DataController.getInt("DATA_SHOPLEVEL", 0));
		assertEquals(50, MainScene.nPetPoints);
	}

	// staff and furniture cost money or pet points by their kind; a level requirement or too little
	// of the currency buys nothing
	@Test
	public void costsAndLevelRequirement() throws Exception {
		Device d = betweenDays(3, 1, 5000, 0);
		buy(d, "Staff07");
		assertEquals(40, MainScene.nPetPoints);
		assertEquals(5000, MainScene.nShopMoney);
		d.exec("press OK");
		buy(d, "Staff01");
		assertEquals(4700, MainScene.nShopMoney);
		buy(d, "Staff01");
		assertEquals(4700 - GameConstant.STAFF_UPGRADE_COST(com.dalmevia.prettyPetSalon.generated.STAFF_TYPE.STAFF1, 2), MainScene.nShopMoney);
		buy(d, "Staff02");
		assertEquals(4200, MainScene.nShopMoney);
		assertEquals(2, MainScene.staffPool.count());
		assertEquals(40, MainScene.nPetPoints);
		assertEquals("2,0,0,0,0,0,1", DataController.getString("DATA_STAFF_LEVELS", null));

		tap(d, "tab_device");
		d.run(1);
		buy(d, "Furn_Sofa_");
		assertEquals(4200 - GameConstant.FURN_COST(FURN_TYPE.SOFA, 2), MainScene.nShopMoney);
		assertTrue(d.screen(), has(d, "Furn_Sofa_Lv2"));
		buy(d, "Furn_Sofa_");
		assertEquals(3800, MainScene.nShopMoney);
		assertTrue(d.screen(), has(d, "Furn_Sofa_Lv2"));

		tap(d, "tab_wall");
		d.run(1);
		buy(d, "theme_floor2");
		assertEquals(10, MainScene.nPetPoints);
		buy(d, "theme_wall2");
		assertEquals(10, MainScene.nPetPoints);
		assertTrue(d.screen(), d.screen().contains("sprite Shop_Wall.png"));
		assertEquals(3800, MainScene.nShopMoney);
	}

	private static final Pattern TIMER = Pattern.compile("(?s).*label \"(\\d+)s\".*");

	private static int timer(Device d) {
		Matcher m = TIMER.matcher(d.screen());
		return m.matches() ? Integer.parseInt(m.group(1)) : -1;
	}

	// an effect runs for its duration of play: not while paused, and no longer than the day
	@Test
	public void effectsRunForTheirTimeOfPlay() throws Exception {
		Device d = dayInProgress(2, 1, 128, 300, 20, ",\"DATA_ITEMS_SpeedBonus\":\"1\"");
		tap(d, "sp_power_up");
		d.run(10);
		int left = timer(d);
		assertTrue("" + left, left >= 19 && left <= 21);
		tap(d, "Gameplay_PauseButton");
		d.run(5);
		assertEquals(left, timer(d));
		tap(d, "btn_txt_resume");
		d.run(3);
		assertEquals(left - 3, timer(d), 1);
		assertEquals("PPS_Consumables_Lightning_v1.mp3", musicTrack());
		runToClosing(d);
		assertEquals(-1, timer(d));
		assertEquals(GameConstant.SHOP_BGM, musicTrack());
		assertEquals(0, DataController.getInt("DATA_ITEMS_SpeedBonus", -1));
	}

	// a pet dropped on another service's station goes back to the sofa, unless the wildcard runs
	@Test
	public void wildcardLetsAnyStationServe() throws Exception {
		Device d = dayInProgress(2, 1, 5, 300, 20, ",\"DATA_ITEMS_WildcardBonus\":\"1\"");
		float[] pet = waitingPet(d);
		String wrong = pet[2] == FURN_TYPE.BATH.ordinal() ? "Furn_Drying_" : "Furn_Bath_";
		drag(d, pet, sprite(d, wrong));
		d.run(1);
		float[] back = waitingPet(d);
		assertEquals(pet[0], back[0], 0);
		assertEquals(pet[1], back[1], 0);
		tap(d, "sp_wildcard");
		drag(d, pet, sprite(d, wrong));
		for (int i = 0; i < 40 && MainScene.nCustomerServiceToday == 0; i++)
			d.run(0.5f);
		assertEquals(1, MainScene.nCustomerServiceToday);
	}

	// hired staff take waiting pets to their stations, the cashier collects at the counter
	@Test
	public void staffServeAndCollectByThemselves() throws Exception {
		Device d = dayInProgress(2, 1, 5, 300, 20, ",\"DATA_STAFF_LEVELS\":\"1,0,0,0,0,1,0\"");
		for (int i = 0; i < 120 && MainScene.nCustomerCountToday == 0; i++)
			d.run(0.5f);
		assertEquals(1, MainScene.nCustomerCountToday);
		assertTrue(MainScene.nShopMoney > 300);
		assertTrue(d.screen(), has(d, "Staff01") && has(d, "Staff06") && !has(d, "Staff02"));
	}

	// Save & Quit in the middle of a day keeps what a resume needs; the resumed shop goes on from it
	@Test
	public void aDayInProgressIsSavedAndResumed() throws Exception {
		Device d = dayInProgress(4, 2, 5, 300, 20, ",\"DATA_STAFF_LEVELS\":\"2,0,0,0,0,0,0\",\"DATA_FURN_LEVELS\":\"2,1,1,1,1,0,0,0,1,0\"");
		float[] pet = waitingPet(d);
		drag(d, pet, sprite(d, stationOf(pet)));
		collectAtCounter(d, 1);
		tap(d, "Gameplay_PauseButton");
		d.run(1);
		tap(d, "btn_txt_saveQuit");
		d.run(3);
		assertEquals(PROGRAM_STATE.MAINMENU, MainScene.curProgramState);
		float time = MainScene.shopTime;
		assertEquals(time, DataController.getFloat("DATA_SHOPTIME", 0), 0);
		assertEquals("SHOP_WORKINGHOUR", DataController.getString("DATA_SHOPSTATE", null));
		assertEquals(MainScene.nShopMoney, DataController.getInt("DATA_MONEY", 0));

		// what a fresh start would hold before the save is read
		MainScene.shopTime = 0;
		MainScene.nCustomerCountToday = 0;
		tap(d, "btn_txt_resume");
		d.run(3);
		assertEquals(SHOP_STATE.SHOP_WORKINGHOUR, Shop.pShop.getShopState());
		assertTrue(MainScene.shopTime > time && MainScene.shopTime < time + 5);
		assertEquals(1, MainScene.nCustomerCountToday);
		assertTrue(d.screen(), has(d, "Staff01") && has(d, "Furn_Sofa_Lv2") && has(d, "Furn_Facial_Lv1") && has(d, "label \"4\""));
	}

	private static final Pattern REWARD = Pattern.compile("(?s).*label \"Reward: (\\$?)(\\d+)( Pet Points)?\".*");

	// the daily challenge chosen before the day stays active through a save; met at closing, it pays its reward
	@Test
	public void aMetDailyChallengePaysAtClosing() throws Exception {
		Device d = betweenDays(5, 1, 1000, 0);
		tapAt(d, nextDayButton(d));
		d.run(1);
		Matcher reward = REWARD.matcher(d.screen());
		assertTrue(d.screen(), reward.matches());
		d.exec("tap 400 240");
		d.run(1);
		tap(d, "Gameplay_PauseButton");
		d.run(1);
		tap(d, "btn_txt_saveQuit");
		d.run(3);
		// the save of the same day near closing, with every challenge's figure met (20 served, 1000 earned, none angry, 20 fast)
		DataController.setValue("DATA_SHOPTIME", 149);
		DataController.setValue("DATA_COUNTERS", "20,0,20,0,1000,20,20,20,0,0,0,0,0,0");
		tap(d, "btn_txt_resume");
		d.run(3);
		runToClosing(d);
		int amount = Integer.parseInt(reward.group(2));
		if (reward.group(1).isEmpty())
			assertEquals(50 + amount, MainScene.nPetPoints);
		else
			assertEquals(1000 + amount, MainScene.nShopMoney);
		assertFalse(Shop.pShop.isDailyChallenge());
	}

	private static int customers(Device d) {
		return d.screen().split("sprite Customer_", -1).length - 1;
	}

	// the door block, tapped, keeps new customers out for its time
	@Test
	public void doorBlockKeepsCustomersOut() throws Exception {
		Device d = dayInProgress(2, 1, 5, 300, 20, ",\"DATA_FURN_LEVELS\":\"1,1,1,1,0,0,0,0,1,1\"");
		tap(d, "Furn_DoorBlock_");
		int in = customers(d);
		d.run(GameConstant.DOORBLOCK_DURATION - 1);
		assertEquals(in, customers(d));
		d.run(15);
		assertTrue(customers(d) > in);
	}

	// a special guest pays three times the charge and counts double in satisfaction
	@Test
	public void specialGuestsPayMore() throws Exception {
		Device d = betweenDays(29, 2, 1000, 0);
		tapAt(d, nextDayButton(d));
		d.run(1);
		tap(d, "btn_txt_yes");
		float[] pet = waitingPet(d);
		drag(d, pet, sprite(d, stationOf(pet)));
		collectAtCounter(d, 1);
		int charge = GameConstant.FURN_CHARGE(FURN_TYPE.values()[(int) pet[2]], 1);
		assertEquals(1000 + GameConstant.SPECIAL_PAY_MULTIPLIER * charge, MainScene.nShopMoney);
		assertEquals(0, MainScene.nCustomerLeaveCountToday);
		assertEquals(GameConstant.SPECIAL_SATISFACTION_MULTIPLIER * (GameConstant.SATISFACTION_HAPPY + GameConstant.SATISFACTION_FAST), MainScene.fShopSatisfaction, 0.01f);
	}
}
