package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.Screen.newGame;
import static com.dalmevia.prettyPetSalon.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;
import standin.GameServer;

/** Save & Quit from the pause menu saves, uploads the save to the game's server, and goes back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SaveAndQuitTest {
	/** Pauses the running day and presses Save & Quit; returns the shop time saved on this device. */
	static String saveAndQuit(Device device) {
		tap(device, "Gameplay_PauseButton");
		device.run(1);
		tap(device, "btn_txt_saveQuit");
		device.run(3);
		assertEquals(PROGRAM_STATE.MAINMENU, MainScene.curProgramState);
		assertTrue(device.screen(), device.screen().contains("btn_txt_resume.png"));
		String shopTime = DataController.getString("DATA_SHOPTIME", "0");
		assertTrue(shopTime, Float.parseFloat(shopTime) > 0);
		return "\"DATA_SHOPTIME\":\"" + shopTime + "\"";
	}

	private static String resumeAndSaveAndQuit(Device device) {
		tap(device, "btn_txt_resume");
		device.run(8);
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		return saveAndQuit(device);
	}

	private static void awaitSaves(Device device, int count) {
		for (int i = 0; i < 100 && device.server.saves.size() < count; i++)
			device.run(0.1f);
		assertEquals(count, device.server.saves.size());
	}

	@Test
	public void saveAndQuitUploadsTheSave() throws Exception {
		Device device = newGame();
		String saved = saveAndQuit(device);
		awaitSaves(device, 1);
		assertTrue(device.server.saves.get(0), device.server.saves.get(0).contains(saved));
		// the request's own fields (app, version, device) go with the save
		assertTrue(device.server.saves.get(0).startsWith("{\"appid\":\"" + device.game.get().getPackageName() + "\",\"ver\":"));
	}

	@Test
	public void withoutNetworkOrServerTheSaveStaysQueuedUntilTheNextUpload() throws Exception {
		Device device = newGame();
		ConnectivityManager cm = (ConnectivityManager) device.game.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		String offline = saveAndQuit(device);
		device.run(2);
		assertTrue(device.server.saves.isEmpty());

		// network back but the server down: the upload fails, and both saves wait
		shadowOf(cm).setActiveNetworkInfo(online);
		device.server.stop();
		String failed = resumeAndSaveAndQuit(device);
		device.run(2);

		// server back: Save & Quit again; the waiting saves go first, then the new one
		device.server = GameServer.start();
		String again = resumeAndSaveAndQuit(device);
		awaitSaves(device, 3);
		assertTrue(device.server.saves.get(0).contains(offline));
		assertTrue(device.server.saves.get(1).contains(failed));
		assertTrue(device.server.saves.get(2).contains(again));
	}
}
