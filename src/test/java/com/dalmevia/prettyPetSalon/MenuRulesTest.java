/*
 * Checks the rules the menu jobs rely on, by driving MainMenuController directly as well as by
 * taps. reenterMenu restarts the menu at MAINMENU_MENU_FADEIN, which is where the come-back flags
 * and the loyalty gift are applied, so a test can change DataController first (the first-day date,
 * the gift status or a save) and see the result. flags() turns the three come-back flags into one
 * string, which the tests compare after each re-entry.
 */
package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.MenuJobsTest.*;
import static com.dalmevia.prettyPetSalon.Screen.*;
import static com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/** The rules the menu jobs rest on: the come-back windows, the loyalty gift, the back-button map, the menu's branches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuRulesTest {
	/**
	 * Long, so hours * HOUR is computed in long arithmetic.
	 */
	private static final long HOUR = 3600 * 1000L;
	private static final String[] FLAGS = {"SYS_DAY2BACK", "SYS_DAY3BACK", "SYS_DAY4BACK"};

	/** Enters the main menu again, as coming back from a menu screen does. */
	private static void reenterMenu(Device d) {
		MainMenuController.pMainMenuController.start(MAINMENU_MENU_FADEIN);
		d.run(2);
		assertEquals(MAINMENU_MENU_WAITING, menuState());
	}

	private static String flags() {
		String set = "";
		for (String f : FLAGS)
			set += DataController.getDailyComeBack(f) ? f.substring(4, 8) : "-";
		return set;
	}

	private static void firstDayHoursAgo(int hours) {
		DataController.setFirstDay(new Date(System.currentTimeMillis() - hours * HOUR));
	}

	@Test
	public void eachComeBackWindowSetsItsOwnFlagOnce() throws Exception {
		Device d = toMenu(boot());
		assertEquals("---", flags());
		// 12 hours is still the first day; 84 hours (3.5 days) falls only in the day-4 window, 36
		// hours in the day-2 window and 60 hours in the day-3 window.
		firstDayHoursAgo(12);
		reenterMenu(d);
		assertEquals("within the first day", "---", flags());
		firstDayHoursAgo(84);
		reenterMenu(d);
		assertEquals("day 4 without days 2 and 3", "--DAY4", flags());
		firstDayHoursAgo(36);
		reenterMenu(d);
		assertEquals("DAY2-DAY4", flags());
		firstDayHoursAgo(60);
		reenterMenu(d);
		assertEquals("DAY2DAY3DAY4", flags());
		firstDayHoursAgo(36);
		// With day 3 cleared and the date back at 36 hours, re-entering sets day 2 again but
		// leaves day 3 unset.
		DataController.setDailyComeBack("SYS_DAY3BACK", false);
		reenterMenu(d);
		assertEquals("a window sets only its own flag", "DAY2-DAY4", flags());
	}

	@Test
	public void theLoyaltyGiftComesOnceAndNeverToAPlayerWhoStartedAfterTheUpdate() throws Exception {
		Device d = toMenu(boot());
		// This save is imported without setting a gift status, so it counts as made after the
		// update: there is no dialog and the points stay at 10.
		savedGame("{\"DATA_MONEY\":\"200\",\"DATA_PETPOINTS\":\"10\"}");
		reenterMenu(d);
		assertNull(Device.dialog());
		assertEquals(10, MainScene.nPetPoints);

		// Status 0 brings the gift: OK adds 50 points (10 to 60) and saves status 1, so the next
		// re-entry shows no dialog.
		DataController.setLoyaltyGiftStatus(0);	// a save from before the update
		reenterMenu(d);
		assertTrue(d.screen(), d.screen().contains("dialog \"Free Pet Points!\""));
		d.exec("press OK");
		assertEquals(60, MainScene.nPetPoints);
		assertEquals(1, DataController.loadLoyaltyGiftStatus());
		reenterMenu(d);
		assertNull(Device.dialog());
		assertEquals(60, MainScene.nPetPoints);
	}

	@Test
	public void confirmScreensTakeBackAsNoAndTheOptionPagesSwitch() throws Exception {
		Device d = boot();
		// Status 1 keeps the gift dialog from stopping toMenu.
		DataController.setLoyaltyGiftStatus(1);
		savedGame("{\"DATA_DAY\":\"2\",\"DATA_MONEY\":\"300\"}");
		toMenu(d);
		open(d, "btn_BigIcon_system", MAINMENU_OPTION_WAITING);
		tap(d, "Option_Erase_Button");
		// Each option button switches Interface's page; the BGM page hides the erase page's
		// background.
		assertEquals(UI_STATE.UI_MAINMENU_OPTION_ERASE, Interface.pInterface.curUIState);
		tap(d, "Option_Bgm_Button");
		assertEquals(UI_STATE.UI_MAINMENU_OPTION_BGM, Interface.pInterface.curUIState);
		assertFalse(shows(d, "Option_Erase_Bg"));
		tap(d, "Option_Erase_Button");
		open(d, "btn_txt_erase", MAINMENU_CONFIRMERASE_WAITING);

		// back on "Are you sure?" answers no: the options come back on their erase page, nothing is erased
		d.exec("back");
		for (int i = 0; i < 30 && menuState() != MAINMENU_OPTION_WAITING; i++)
			d.run(0.1f);
		assertEquals(MAINMENU_OPTION_WAITING, menuState());
		assertEquals(UI_STATE.UI_MAINMENU_OPTION_ERASE, Interface.pInterface.curUIState);
		assertTrue(shows(d, "Option_Erase_Bg"));
		assertTrue(DataController.haveResumeData());
		assertEquals(2, DataController.getInt("DATA_DAY", 1));

		// the erased-data notice is no sub-screen: back asks to quit
		open(d, "btn_txt_erase", MAINMENU_CONFIRMERASE_WAITING);
		open(d, "btn_txt_yes", MAINMENU_FINISHERASE_WAITING);
		d.exec("back");
		assertTrue(d.screen(), d.screen().contains("dialog \"Quit\""));
		d.exec("press Cancel");
		assertEquals(MAINMENU_FINISHERASE_WAITING, menuState());
		open(d, "btn_txt_ok", MAINMENU_MENU_WAITING);

		// the new-game confirmation (no menu button leads there now): back is "no", not a new game
		MainMenuController.pMainMenuController.start(MAINMENU_CONFIRM_NEWGAME_FADEIN);
		d.run(1);
		assertEquals(MAINMENU_CONFIRM_NEWGAME_WAITING, menuState());
		d.exec("back");
		d.run(2);
		assertEquals(MAINMENU_MENU_WAITING, menuState());
		assertEquals(PROGRAM_STATE.MAINMENU, MainScene.nextProgramState);
		assertFalse(DataController.haveResumeData());

		// the new-game warning before it: cancel goes back to the menu, erase to the confirmation
		MainMenuController.pMainMenuController.start(MAINMENU_NEWGAME_FADEIN);
		d.run(1);
		open(d, "btn_txt_cancel", MAINMENU_MENU_WAITING);
		MainMenuController.pMainMenuController.start(MAINMENU_NEWGAME_FADEIN);
		d.run(1);
		open(d, "btn_txt_erase", MAINMENU_CONFIRM_NEWGAME_WAITING);
	}

	@Test
	public void buyPetPointsOfflineWarnsInsteadOfOpeningTheDialog() throws Exception {
		Device d = toMenu(boot());
		// While offline, the buy button shows a Connection Error dialog instead of the point
		// packages.
		offline(d);
		tap(d, "btn_icon_PPBuy");
		d.run(1);
		assertTrue(d.screen(), d.screen().contains("dialog \"Connection Error\""));
		assertFalse(shows(d, "point_bag_01"));
		d.exec("press OK");
		assertEquals(MAINMENU_MENU_WAITING, menuState());
	}
}
