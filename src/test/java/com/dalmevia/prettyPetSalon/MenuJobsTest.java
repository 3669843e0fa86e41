/*
 * Plays the main-menu jobs on a simulated 800x480 device: each test boots the game, taps sprites
 * found by image name, moves the clock with Device.run and then checks the menu controller's
 * state, MainScene's program state, DataController's saved values or the text of the screen. The
 * static helpers here (boot, toMenu, open, restart, savedGame, offline and Events) are also used
 * by MenuRulesTest through a static import. Most tests first reach MAINMENU_MENU_WAITING with
 * toMenu and go on from there. Events counts the app events the game posts as notifications.
 */
package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.Screen.*;
import static com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.iPhoneToAndroid.NSNotification;
import com.velvovan.iPhoneToAndroid.NSNotificationCenter;

import galnofen.android.Callbacks;
import galnofen.android.virtualgood.PurchaseVirtualGoodCallback;
import galnofen.android.virtualgood.VirtualGood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/**
 * The main-menu jobs, each played from the start with taps on what
 * the screen shows (Screen finds them by image name). The helpers serve StartTest and MenuRulesTest too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuJobsTest {
	/**
	 * Reads the state from the controller's static instance, so every check sees the one menu the
	 * running game uses.
	 */
	static MAINMENU_STATE menuState() {
		return MainMenuController.pMainMenuController.getMainMenuState();
	}

	static Device boot() throws Exception {
		return new Device().boot();
	}

	/** From the title to the main menu, waiting for its buttons. */
	static Device toMenu(Device d) {
		// The centre of the 800x480 screen leaves the title, and the 2 seconds cover the title's
		// fade-out and the menu's fade-in before the state is checked.
		d.exec("tap 400 240");
		d.run(2);
		assertEquals(MAINMENU_MENU_WAITING, menuState());
		return d;
	}

	/** Taps a menu button and waits for the next screen to settle. */
	static void open(Device d, String button, MAINMENU_STATE expected) {
		tap(d, button);
		// Polls in 0.1 s steps, at most 60 steps (6 s), and stops as soon as the expected state is
		// reached; the extra 0.2 s then lets the new screen settle before the next tap looks for
		// sprites.
		for (int i = 0; i < 60 && menuState() != expected; i++)
			d.run(0.1f);
		assertEquals(expected, menuState());
		d.run(0.2f);
	}

	/** The player leaves the game (the activity is destroyed) and starts it again. */
	static Device restart(Device d) throws Exception {
		// Takes the activity through pause, stop and destroy, runs one more second, stops this
		// device's server and boots a new Device; callers must use the returned device from then
		// on.
		d.game.pause().stop().destroy();
		d.run(1);
		d.server.stop();
		return boot();
	}

	/** A save an earlier run left, written while the title shows. */
	static void savedGame(String json) {
		// Tests call this after boot and before toMenu, so the menu sees the imported save when it
		// enters (for example, it then shows the resume button).
		DataController.importSaveData(json);
	}

	/** Records the app events the game reports (GalnofenWrapper posts each as a notification of its name). */
	public static class Events {
		/**
		 * A synchronized list, so adding names from on() and reading them in count() go through
		 * the same guarded list.
		 */
		public final List<String> names = Collections.synchronizedList(new ArrayList<String>());

		Events() {
			// Registers with the selector name "on", so each posted notification comes to on(); an
			// Events must exist before the tap whose event is counted.
			NSNotificationCenter.defaultCenter().addObserver(this, null, "on", null);
		}

		public void on(NSNotification n) {
			names.add(n.name);
		}

		/**
		 * Counts exact name matches, so a name that never came gives 0.
		 */
		int count(String name) {
			return Collections.frequency(names, name);
		}
	}

	static void offline(Device d) {
		// Setting the shadow ConnectivityManager's active network to null makes the game see no
		// connection for the rest of the test.
		shadowOf((ConnectivityManager) d.game.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void newGameFadesTheMenuToLoadingThenTheShopAndResumeReturnsToIt() throws Exception {
		Device d = toMenu(boot());
		tap(d, "btn_txt_newGame");
		boolean loadingShown = false;
		// Steps 16 ms frames, up to 400 of them (about 6.4 s), so the short LOADING phase is
		// caught; every frame that shows the "Loading..." label also checks that the menu's help
		// icon is already gone.
		for (int i = 0; i < 400 && MainScene.curProgramState != PROGRAM_STATE.SHOP; i++) {
			d.run(0.016f);
			if (MainScene.curProgramState == PROGRAM_STATE.LOADING && d.screen().contains("label \"Loading...\"")) {
				loadingShown = true;
				assertFalse("the menu has faded out", shows(d, "btn_BigIcon_help"));
			}
		}
		assertTrue("loading screen", loadingShown);
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		d.run(1);
		// Closes the help pages that the first morning opens.
		tap(d, "btn_circleClose");	// the first morning's help pages
		d.run(2);
		// The "200" label is the starting money, which the resumed day must bring back as
		// nShopMoney 200.
		assertTrue(d.screen(), shows(d, "Gameplay_PauseButton") && d.screen().contains("label \"200\""));
		assertEquals(1, MainScene.nShopDay);
		float played = MainScene.shopTime;
		assertTrue(played > 0);

		// Restarting drops everything held in memory, so the day, the money and the shop time
		// checked below can only come back from the save.
		d = toMenu(restart(d));
		assertNull("no loyalty gift for a save made after the update", Device.dialog());
		tap(d, "btn_txt_resume");
		for (int i = 0; i < 100 && MainScene.curProgramState != PROGRAM_STATE.SHOP; i++)
			d.run(0.1f);
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		assertEquals(1, MainScene.nShopDay);
		assertEquals(200, MainScene.nShopMoney);
		// The resumed clock starts at or after the saved time; it does not go back to zero.
		assertTrue(MainScene.shopTime + " resumes from " + played, MainScene.shopTime >= played);
	}

	// music and sound off across a restart: see DataAndSoundTest
	@Test
	public void customerSupportReportsItsEventOrWarnsWhenOffline() throws Exception {
		Device d = toMenu(boot());
		Events events = new Events();
		open(d, "btn_BigIcon_system", MAINMENU_OPTION_WAITING);
		tap(d, "Btn_Info");
		// While online, one tap gives exactly one event and no dialog.
		assertEquals(1, events.count("customersupport"));
		assertNull(Device.dialog());

		offline(d);
		// While offline, the count stays at 1 and a Connection Error dialog shows instead.
		tap(d, "Btn_Info");
		d.run(0.2f);
		assertEquals(1, events.count("customersupport"));
		assertTrue(d.screen(), d.screen().contains("dialog \"Connection Error\""));
		d.exec("press OK");
		assertEquals(MAINMENU_OPTION_WAITING, menuState());
	}

	@Test
	public void eraseDataConfirmsWipesTheGameAndKeepsThePetPoints() throws Exception {
		Device d = boot();
		// Status 1 keeps the loyalty-gift dialog from stopping toMenu. The save has 70 pet points
		// and 90 overall; after the erase the day goes back to 1 but both point totals stay.
		DataController.setLoyaltyGiftStatus(1);
		savedGame("{\"DATA_DAY\":\"3\",\"DATA_MONEY\":\"900\",\"DATA_PETPOINTS\":\"70\",\"DATA_OVERALL_PETPOINTS\":\"90\"}");
		toMenu(d);
		assertTrue(shows(d, "btn_txt_resume"));
		open(d, "btn_BigIcon_system", MAINMENU_OPTION_WAITING);
		tap(d, "Option_Erase_Button");
		open(d, "btn_txt_erase", MAINMENU_CONFIRMERASE_WAITING);
		assertTrue(d.screen(), d.screen().contains("label \"Are you sure?\""));
		// Checked before yes to show that the confirmation screen alone erases nothing.
		assertTrue("not erased before yes", DataController.haveResumeData());
		open(d, "btn_txt_yes", MAINMENU_FINISHERASE_WAITING);
		assertTrue(d.screen(), d.screen().contains("label \"All data has been erased!\""));
		open(d, "btn_txt_ok", MAINMENU_MENU_WAITING);

		assertTrue(d.screen(), shows(d, "btn_txt_newGame") && !shows(d, "btn_txt_resume"));
		assertFalse(DataController.haveResumeData());
		// The default of 1 means this passes whether the day key is reset to 1 or removed.
		assertEquals(1, DataController.getInt("DATA_DAY", 1));
		assertEquals(70, MainScene.nPetPoints);
		assertEquals(70, DataController.getInt("DATA_PETPOINTS", 0));
		assertEquals(90, DataController.getInt("DATA_OVERALL_PETPOINTS", 0));
		assertTrue(d.screen(), d.screen().contains("label \"70\""));
	}

	@Test
	public void helpPagesTurnOneToTenAndCloseBackToTheMenu() throws Exception {
		Device d = toMenu(boot());
		open(d, "btn_BigIcon_help", MAINMENU_HELP_WAITING);
		assertTrue(shows(d, "Help_Step1.jpg"));
		assertFalse("no left arrow on page 1", shows(d, "btn_Left"));
		// Each right arrow moves one page, from 2 up to 10, and the page before it must no longer
		// show.
		for (int page = 2; page <= 10; page++) {
			tap(d, "btn_Right");
			assertTrue(d.screen(), shows(d, "Help_Step" + page + ".jpg"));
			assertFalse(shows(d, "Help_Step" + (page - 1) + ".jpg"));
		}
		assertFalse("no right arrow on page 10", shows(d, "btn_Right"));
		tap(d, "btn_Left");
		assertTrue(shows(d, "Help_Step9.jpg"));

		open(d, "btn_circleClose", MAINMENU_MENU_WAITING);
		assertFalse(d.screen(), d.screen().contains("Help_Step"));
		assertTrue(shows(d, "btn_txt_newGame"));
	}

	// a new game's first morning opens help over the paused day; close resumes it
	@Test
	public void helpOpensOnTheFirstMorningAndItsCloseResumesTheDay() throws Exception {
		Device d = toMenu(boot());
		tap(d, "btn_txt_newGame");
		d.run(4);
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		assertTrue(d.screen(), shows(d, "Help_Step1.jpg") && !shows(d, "Gameplay_PauseButton"));
		tap(d, "btn_Right");
		assertTrue(shows(d, "Help_Step2.jpg"));
		float time = MainScene.shopTime;
		d.run(3);
		// A delta of 0: while help is open, the shop time must not move at all.
		assertEquals("the day waits", time, MainScene.shopTime, 0);
		tap(d, "btn_circleClose");
		d.run(2);
		assertFalse(d.screen(), shows(d, "Help_Step"));
		assertTrue(shows(d, "Gameplay_PauseButton"));
		assertTrue("the day goes on", MainScene.shopTime > time);
	}

	@Test
	public void privacyPolicyReportsItsEvent() throws Exception {
		Device d = toMenu(boot());
		Events events = new Events();
		tap(d, "btn_BigIcon_policy");
		d.run(1);
		assertEquals(1, events.count("privacypolicy"));
		assertEquals(MAINMENU_MENU_WAITING, menuState());
	}

	@Test
	public void buyPetPointsListsFourPackagesAndAnUnpaidPurchaseLeavesThemUsable() throws Exception {
		Device d = toMenu(boot());
		Events events = new Events();
		tap(d, "btn_icon_PPBuy");
		d.run(2);
		String screen = d.screen();
		for (String s : new String[] {"+100", "+210", "+460", "+1250", "USD 0.99", "USD 1.99", "USD 3.99", "USD 9.99"})
			assertTrue(s + "\n" + screen, screen.contains("label \"" + s + "\""));
		for (int i = 1; i <= 4; i++)
			assertTrue(screen, shows(d, "point_bag_0" + i));

		// A purchase without payment: each tap reports one request, grants no points and leaves
		// the package sprites tappable.
		tap(d, "point_bag_02");
		d.run(1);
		assertEquals(1, events.count("galnofen:iap:purchaseRequested"));
		tap(d, "point_bag_02");
		d.run(1);
		assertEquals("the packages take taps again", 2, events.count("galnofen:iap:purchaseRequested"));
		assertEquals(0, MainScene.nPetPoints);
		assertEquals(0, DataController.getInt("DATA_PETPOINTS", 0));
		assertNull(Device.dialog());
		assertTrue(shows(d, "point_bag_01"));

		// a paid answer (the store stand-in never pays, so the test gives it): the purchase is reported
		final VirtualGood[] bought = new VirtualGood[1];
		// This callback keeps the good the request passes on, so the test can hand it back as if
		// the store had paid.
		Callbacks.add((PurchaseVirtualGoodCallback) (good, context, e) -> bought[0] = good);
		tap(d, "point_bag_02");
		d.run(1);
		PurchaseVirtualGoodCallback game = null;
		// Keeps the last registered callback whose class name starts with RootViewController's,
		// which also covers its nested and lambda classes.
		for (PurchaseVirtualGoodCallback callback : Callbacks.all(PurchaseVirtualGoodCallback.class))
			if (callback.getClass().getName().startsWith(RootViewController.class.getName()))
				game = callback;	// the last one is this start's (earlier tests' starts added theirs)
		game.onPurchaseVirtualGood(bought[0], null, null);
		assertEquals(1, events.count("Package Purchased"));
	}

	@Test
	public void backAsksToQuitOnTitleAndMenuAndLeavesEachMenuScreen() throws Exception {
		Device d = boot();
		// Round 0 is the title and round 1 is the main menu: back asks to quit in both, and Cancel
		// leaves the state as it was.
		for (int screen = 0; screen < 2; screen++) {
			MAINMENU_STATE state = menuState();
			d.exec("back");
			assertTrue(d.screen(), d.screen().contains("dialog \"Quit\": Are you sure you want to quit? [Quit] [Cancel]"));
			d.exec("press Cancel");
			assertNull(Device.dialog());
			assertEquals(state, menuState());
			if (screen == 0)
				toMenu(d);
		}
		// From the options and from help, back returns to the main menu within 3 seconds.
		for (String button : new String[] {"btn_BigIcon_system", "btn_BigIcon_help"}) {
			open(d, button, button.endsWith("system") ? MAINMENU_OPTION_WAITING : MAINMENU_HELP_WAITING);
			d.exec("back");
			d.run(3);
			assertEquals(MAINMENU_MENU_WAITING, menuState());
			assertTrue(shows(d, "btn_txt_newGame"));
		}
		// The buy dialog closes on back with no Quit dialog, and the menu stays waiting.
		tap(d, "btn_icon_PPBuy");
		d.run(2);
		assertTrue(shows(d, "point_bag_01"));
		d.exec("back");
		d.run(1);
		assertFalse(d.screen(), shows(d, "point_bag_01"));
		assertNull(Device.dialog());
		assertEquals(MAINMENU_MENU_WAITING, menuState());
	}
}
