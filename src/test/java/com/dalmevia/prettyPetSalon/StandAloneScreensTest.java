/*
 * These tests start the game's two standalone Android screens over a booted game, using text
 * commands such as start, press, back and run, and then check three things: the screen as text,
 * the counters in MainScene and the values saved through DataController. The purchase screen is
 * driven through both of its payment options, and neither of them may change the pet points. The
 * transfer screen turns 10 pet points into 500 money, both in memory and in the save, and it
 * changes nothing when fewer than 10 points are held.
 */
package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.Screen.newGame;
import static com.dalmevia.prettyPetSalon.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.dalmevia.prettyPetSalon.system.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/** The two Android screens a host starts on top of the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StandAloneScreensTest {
	@Test
	public void inAppPurchaseNeverAddsPoints() throws Exception {
		Device device = new Device().boot();
		device.exec("start InAppPurchaseActivity");
		// A fresh boot has 0 pet points, so the screen's first text reads 0 and is followed by the
		// cheapest package button.
		assertTrue(device.screen(), device.screen().startsWith("text \"0\"\nbutton \"100 PP\""));
		device.exec("press 210 PP");
		device.exec("press Google Checkout");
		assertTrue(device.screen(), device.screen().contains("dialog \"Billing not supported\""));
		device.exec("press OK");
		device.exec("press 1250 PP");
		device.exec("press PayPal");
		// This waits for the connecting message to go away, for at most 50 steps of 0.1 s, which
		// is 5 seconds of simulated time.
		for (int i = 0; i < 50 && device.screen().contains("Connecting"); i++)
			device.run(0.1f);
		assertFalse(device.screen(), device.screen().contains("Connecting"));
		assertTrue(device.screen(), device.screen().startsWith("text \"0\""));
		assertEquals(0, MainScene.nPetPoints);
		// The saved value is read as well, because a purchase could change the save without
		// changing the in-memory counter.
		assertEquals(0, DataController.getInt("DATA_PETPOINTS", 0));
		device.exec("back");
		// Back closes the purchase screen and returns to the game activity underneath.
		assertTrue(device.activity() instanceof MainActivity);
	}

	@Test
	public void transferMovesTenPetPointsToMoney() throws Exception {
		// from the main menu, where the shop's status bar is gone; Resume then shows the new money
		Device device = newGame();
		SaveAndQuitTest.saveAndQuit(device);
		MainScene.nPetPoints = 10;
		int money = MainScene.nShopMoney;
		device.exec("start TransferPetPointsActivity");
		// The screen's first three texts are the points held, the cost per transfer (-10) and the
		// current money.
		assertTrue(device.screen(), device.screen().startsWith("text \"10\"\ntext \"-10\"\ntext \"$" + money + "\""));
		device.exec("press Confirm");
		assertTrue(device.screen(), device.screen().startsWith("text \"0\"\ntext \"-10\"\ntext \"$" + (money + 500) + "\""));
		// A default of -1 makes a missing key fail the check instead of matching 0.
		assertEquals(0, DataController.getInt("DATA_PETPOINTS", -1));
		assertEquals(money + 500, DataController.getInt("DATA_MONEY", -1));
		device.exec("press Free");
		device.exec("press Buy");
		device.exec("back");
		device.run(2);
		assertTrue(device.activity() instanceof MainActivity);
		// The game comes back showing a screen with BuyPoint_BG, which must be closed before
		// Resume can be reached.
		assertTrue(device.screen(), device.screen().contains("BuyPoint_BG.png"));
		tap(device, "close_btn");
		device.run(1);
		tap(device, "btn_txt_resume");
		// Resume gets 8 seconds of play so that the shop, with its money label, is on screen
		// again.
		device.run(8);
		assertTrue(device.screen(), device.screen().contains("label \"" + (money + 500) + "\""));
	}

	@Test
	public void transferNeedsTenPetPoints() throws Exception {
		Device device = newGame();
		MainScene.nPetPoints = 9;
		int money = MainScene.nShopMoney;
		device.exec("start TransferPetPointsActivity");
		device.exec("press Confirm");
		// With 9 points, one short of the 10 needed, Confirm leaves the points, the cost and the
		// money as they were.
		assertTrue(device.screen(), device.screen().startsWith("text \"9\"\ntext \"-10\"\ntext \"$" + money + "\""));
		assertEquals(9, MainScene.nPetPoints);
		assertEquals(money, MainScene.nShopMoney);
	}
}
