/*
 * These tests check how MainActivity starts: booting lands on the title screen in the main-menu
 * state, and the toMenu helper taps through to the main menu. A new player gets the menu's
 * buttons, 0 pet points, a first day recorded close to now, a loyalty-gift status of 2 and no
 * dialog. A save placed before the tap, with a first day set 36 hours back, gets the gift dialog,
 * its 50 points and the day-two come-back flag.
 */
package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.MenuJobsTest.*;
import static com.dalmevia.prettyPetSalon.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/** MainActivity boots to the title, and a tap opens the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	/**
	 * One hour in milliseconds, used both as the tolerance for the first-day timestamp and to move
	 * the first day back.
	 */
	private static final long HOUR = 3600 * 1000L;

	@Test
	public void bootsToTheTitle() throws Exception {
		Device d = boot();
		assertEquals(PROGRAM_STATE.MAINMENU, MainScene.curProgramState);
		assertEquals(MAINMENU_STATE.MAINMENU_TITLE_WAITING, menuState());
		assertTrue(d.screen(), shows(d, "menu_bg") && shows(d, "Title_Button"));
		assertFalse(shows(d, "btn_BG"));
	}

	@Test
	public void aNewPlayersTapOpensTheMenuAndRecordsTheFirstDay() throws Exception {
		Device d = toMenu(boot());
		for (String button : new String[] {"btn_txt_newGame", "btn_icon_PPBuy", "btn_BigIcon_system", "btn_BigIcon_help", "btn_BigIcon_policy"})
			assertTrue(button + "\n" + d.screen(), shows(d, button));
		assertFalse(shows(d, "Title_Button"));
		assertTrue(d.screen(), d.screen().contains("label \"0\""));
		// The recorded first day must lie within an hour of the test's own clock.
		assertTrue(Math.abs(DataController.getFirstDay().getTime() - System.currentTimeMillis()) < HOUR);
		assertEquals("no save: never a loyalty gift", 2, DataController.loadLoyaltyGiftStatus());
		assertNull(Device.dialog());
	}

	@Test
	public void anExistingSaveGetsTheLoyaltyGiftAndTheComeBackFlag() throws Exception {
		Device d = boot();
		// The save holds 30 pet points, so the gift should bring the total to 80.
		savedGame("{\"DATA_DAY\":\"4\",\"DATA_MONEY\":\"500\",\"DATA_PETPOINTS\":\"30\",\"DATA_OVERALL_PETPOINTS\":\"30\"}");
		// Moving the first day 36 hours back sets the day-two come-back flag but not the day-three
		// one.
		DataController.setFirstDay(new Date(System.currentTimeMillis() - 36 * HOUR));
		toMenu(d);
		assertTrue(d.screen(), d.screen().contains("dialog \"Free Pet Points!\": To show our appreciation"));
		d.exec("press OK");
		// The game runs for 0.2 s so it can handle OK before the points are read.
		d.run(0.2f);
		// 30 saved points plus the 50-point gift make 80.
		assertEquals(80, MainScene.nPetPoints);
		assertEquals(80, DataController.getInt("DATA_PETPOINTS", 0));
		assertTrue(d.screen(), shows(d, "btn_txt_resume") && d.screen().contains("label \"80\""));
		assertTrue(DataController.getDailyComeBack("SYS_DAY2BACK"));
		assertFalse(DataController.getDailyComeBack("SYS_DAY3BACK"));
	}
}
