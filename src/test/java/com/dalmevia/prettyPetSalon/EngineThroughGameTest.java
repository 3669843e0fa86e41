package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.common.DynamicBubble;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/** The engine's rules as the game relies on them: action timing, running-action counts, calls by name, touch order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EngineThroughGameTest {
	private static int bubbles(CCNode n) {
		int count = n instanceof DynamicBubble ? 1 : 0;
		for (CCNode child : n.getChildren())
			count += bubbles(child);
		return count;
	}

	private static MAINMENU_STATE menuState() {
		return MainMenuController.pMainMenuController.getMainMenuState();
	}

	@Test
	public void menuWaitsForTheTitlesActionsAndBubblesPopWhenTheirRiseEnds() throws Exception {
		Device device = new Device().boot();
		// two bubbles a second (an interval schedule), each rising 3 to 5 s and then popping by name
		device.run(15);
		int early = bubbles(CCDirector.sharedDirector().getRunningScene());
		device.run(10);
		int late = bubbles(CCDirector.sharedDirector().getRunningScene());
		assertTrue(early + " then " + late, early >= 4 && early <= 12 && late >= 4 && late <= 12);

		// the title's 0.5 s hide runs beside its endless bob (one running action): the menu waits for it
		assertEquals(MAINMENU_STATE.MAINMENU_TITLE_WAITING, menuState());
		device.exec("tap 400 240");
		device.run(0.25f);
		assertEquals(MAINMENU_STATE.MAINMENU_TITLE_FADEOUT, menuState());
		device.run(0.35f);
		assertEquals(MAINMENU_STATE.MAINMENU_MENU_FADEIN, menuState());
		device.run(2);
		assertEquals(MAINMENU_STATE.MAINMENU_MENU_WAITING, menuState());
	}

	@Test
	public void theDialogOnTopSwallowsTheTouch() throws Exception {
		Device device = new Device().boot();
		device.exec("tap 400 240");
		device.run(3);
		tap(device, "btn_icon_PPBuy");	// buy pet points: the dialog is a child of the menu's layer, above it
		device.run(1);
		assertTrue(device.screen(), device.screen().contains("BuyPoint_BG.png"));
		tap(device, "btn_BigIcon_help");	// help, under the dialog
		device.run(2);
		assertEquals(MAINMENU_STATE.MAINMENU_MENU_WAITING, menuState());
		assertFalse(device.screen(), device.screen().contains("Help_Step1.jpg"));

		device.exec("back");	// closes the dialog; now help answers
		device.run(1);
		tap(device, "btn_BigIcon_help");
		device.run(2);
		assertTrue(device.screen(), device.screen().contains("Help_Step1.jpg"));
	}
}
