package com.dalmevia.prettyPetSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	@Test
	public void bootsToTheTitle() throws Exception {
		Device device = new Device().boot();
		assertEquals(PROGRAM_STATE.MAINMENU, MainScene.curProgramState);
		assertTrue(device.screen(), device.screen().contains("Title_Button.png"));
	}

	@Test
	public void tapOpensTheMenu() throws Exception {
		Device device = new Device().boot();
		device.exec("tap 400 240");
		device.run(2);
		assertTrue(device.screen(), device.screen().contains("btn_txt_newGame.png"));
	}
}
