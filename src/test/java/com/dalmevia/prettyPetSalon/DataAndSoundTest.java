/*
 * Boots the game under Robolectric on a Device, drives it with taps and timed runs, and checks the
 * game's static fields and rendered screen text. Three shadows take over the platform's audio: a
 * SoundPool that reports loads and counts plays, a MediaPlayer that accepts asset descriptors, and
 * an AssetFileDescriptor whose close does nothing. restart acts out a new process. It stops the
 * game, waits for the exit to clear RootViewController's static, zeroes the statics a cold start
 * would not have, and boots again.
 */
package com.dalmevia.prettyPetSalon;

import static com.dalmevia.prettyPetSalon.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import standin.Device;

/** The game's support classes: DataController's round trips, LoadingLayer's state switch, SoundEngine's enable flags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = { DataAndSoundTest.CountingSoundPool.class, DataAndSoundTest.TrackPlayer.class,
		DataAndSoundTest.AssetFile.class })
public class DataAndSoundTest {

	/** The device's effect player: a loaded sound reports itself loaded, as a device does, and each play is counted. */
	@Implements(SoundPool.class)
	public static class CountingSoundPool extends ShadowSoundPool {
		/**
		 * Static so that tests can reset and read them; ids numbers loaded sounds from 1 upward
		 * and is never reset.
		 */
		static int plays, ids;
		@RealObject SoundPool pool;
		/**
		 * The listener the game registers, which load calls back.
		 */
		SoundPool.OnLoadCompleteListener listener;

		@Implementation
		protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener l) {
			listener = l;
		}

		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			int id = ++ids;
			// Posted rather than called at once, so the completion arrives on a later main-looper
			// turn, after load has returned its id, as on a device.
			new Handler(Looper.getMainLooper()).post(() -> listener.onLoadComplete(pool, id, 0));
			return id;
		}

		@Implementation
		protected int play(int soundID, float left, float right, int priority, int loop, float rate) {
			plays++;
			// Any nonzero stream id will do; the caller only needs the play to look started.
			return 1;
		}
	}

	/** The device's music player: takes a track by its asset's file descriptor (Robolectric's own reads the descriptor's
	 * private field, which Java 17 keeps closed without --add-opens java.base/java.io; so does closing it). */
	@Implements(MediaPlayer.class)
	public static class TrackPlayer extends ShadowMediaPlayer {
		@Implementation
		protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
			// Names the source by the asset's offset alone, which gives each track a distinct key
			// without reading the descriptor.
			setDataSource(DataSource.toDataSource("asset@" + offset));
		}
	}

	// Needed because closing a descriptor reaches the same private field.
	@Implements(AssetFileDescriptor.class)
	public static class AssetFile {
		@Implementation
		protected void close() {
		}
	}

	/** Quits the game, lets its exit finish and starts it anew; the statics a new process would not have are cleared first. */
	private static Device restart(Device device) throws Exception {
		// Takes the activity through the full end of its life, so the game runs its own exit path.
		device.game.pause().stop().destroy();
		// Up to 100 steps of 0.05 s, about 5 s of game time, for the exit to clear the root
		// controller.
		for (int i = 0; i < 100 && RootViewController.pRootViewController != null; i++)
			device.run(0.05f);	// the exit (a queued task) runs before the next start
		assertNull(RootViewController.pRootViewController);
		device.server.stop();
		// The chained assignment zeroes all four ints, so after the boot the values can only have
		// come from storage.
		MainScene.nShopDay = MainScene.nShopMoney = MainScene.nShopLevel = MainScene.nPetPoints = 0;
		MainScene.fShopSatisfaction = 0;
		// Dropping the sound engine singleton makes the next boot build a fresh one, as a new
		// process would.
		SoundEngine.sharedManager = null;
		return new Device().boot();
	}

	private static void toMenu(Device device) {
		// The center of the 800x480 configuration; three seconds lets the menu settle after the
		// title screen.
		device.exec("tap 400 240");
		device.run(3);
	}

	@Test
	public void saveRestartLoadThenEraseKeepsPetPoints() throws Exception {
		Device device = new Device().boot();
		// Values that differ from the defaults, so a load that missed any one of them would show.
		MainScene.nShopDay = 4;
		MainScene.nShopMoney = 1234;
		MainScene.nOverallMoneyEarned = 5000;
		MainScene.fShopSatisfaction = 0.75f;
		MainScene.nPetPoints = 37;
		MainScene.nOverallPetPoints = 40;
		// Each save writes the matching MainScene static; shop level, an item bonus and the
		// loyalty gift go through the general setters.
		DataController.saveDay();
		DataController.saveMoney();
		DataController.saveSatisfaction();
		DataController.savePetPoints();
		DataController.setValue("DATA_SHOPLEVEL", 3);
		DataController.setValue("DATA_ITEMS_SpeedBonus", 2);
		DataController.setLoyaltyGiftStatus(1);

		device = restart(device);
		// Day, level, money, satisfaction and pet points were zeroed in restart, so these matches
		// prove that loading worked.
		assertEquals(4, MainScene.nShopDay);
		assertEquals(3, MainScene.nShopLevel);
		assertEquals(1234, MainScene.nShopMoney);
		assertEquals(5000, MainScene.nOverallMoneyEarned);
		assertEquals(0.75f, MainScene.fShopSatisfaction, 0);
		assertEquals(37, MainScene.nPetPoints);
		toMenu(device);
		String menu = device.screen();
		// The menu offers resume and shows the 37 pet points.
		assertTrue(menu, menu.contains("btn_txt_resume.png") && menu.contains("label \"37\""));

		// As the checks below show, resetData erases the game in progress but keeps pet points,
		// overall pet points and the loyalty gift status.
		DataController.resetData();
		device = restart(device);
		assertFalse(DataController.haveResumeData());
		// Day returns to 1, its starting value, not 0.
		assertEquals(1, MainScene.nShopDay);
		assertEquals(0, MainScene.nShopMoney);
		assertEquals(37, MainScene.nPetPoints);
		assertEquals(40, MainScene.nOverallPetPoints);
		// Item bonuses are erased along with the game.
		assertNull(DataController.getString("DATA_ITEMS_SpeedBonus", null));
		assertEquals(1, DataController.loadLoyaltyGiftStatus());
		toMenu(device);
		menu = device.screen();
		assertTrue(menu, !menu.contains("btn_txt_resume.png") && menu.contains("label \"37\""));
	}

	@Test
	public void exportThenImportTakesWholeAndPartialSaves() throws Exception {
		new Device().boot();
		MainScene.nShopDay = 5;
		MainScene.nShopMoney = 700;
		MainScene.nPetPoints = 12;
		MainScene.shopTime = 42.5f;
		DataController.saveDay();
		DataController.saveMoney();
		DataController.savePetPoints();
		DataController.saveShopTime();
		DataController.setValue("DATA_ITEMS_IncomeBonus", 3);
		// Exported as JSON text, so the import below must parse it.
		String json = DataController.exportSaveData().JSONString();

		// Clearing both the store and the statics leaves the import as the only source of the
		// values checked.
		DataController.resetData();
		MainScene.nShopDay = MainScene.nShopMoney = MainScene.nPetPoints = 0;
		MainScene.shopTime = 0;
		DataController.importSaveData(json);
		assertEquals(5, MainScene.nShopDay);
		assertEquals(700, MainScene.nShopMoney);
		assertEquals(12, MainScene.nPetPoints);
		assertEquals(42.5f, MainScene.shopTime, 0);
		assertEquals(3, DataController.getInt("DATA_ITEMS_IncomeBonus", 0));

		// a partial set changes only its keys; a key new to this device is saved and sent on
		DataController.importSaveData("{\"DATA_MONEY\":\"99\",\"DATA_ITEMS_SpeedBonus\":\"4\"}");
		// Money follows the partial set, while day and pet points, which it leaves out, keep the
		// values of the whole import.
		assertEquals(99, MainScene.nShopMoney);
		assertEquals(5, MainScene.nShopDay);
		assertEquals(12, MainScene.nPetPoints);
		String again = DataController.exportSaveData().JSONString();
		// Values export as quoted strings, so 4 appears as "4"; both the new key and an untouched
		// old one must be there.
		assertTrue(again, again.contains("\"DATA_ITEMS_SpeedBonus\":\"4\"") && again.contains("\"DATA_DAY\":\"5\""));
	}

	@Test
	public void loadingLayerAloneLeavesLoading() throws Exception {
		Device device = new Device().boot();
		toMenu(device);
		tap(device, "btn_txt_newGame");
		List<PROGRAM_STATE> states = new ArrayList<PROGRAM_STATE>();
		boolean loadingShown = false;
		// Steps at about 60 frames a second for up to 600 frames, roughly ten seconds, and stops
		// once the shop state is reached.
		for (int i = 0; i < 600 && MainScene.curProgramState != PROGRAM_STATE.SHOP; i++) {
			device.run(0.016f);
			states.add(MainScene.curProgramState);
			// The loading text must be on screen during at least one LOADING frame; the state
			// alone is not enough.
			loadingShown |= MainScene.curProgramState == PROGRAM_STATE.LOADING && device.screen().contains("label \"Loading...\"");
		}
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		assertTrue("the loading screen shows while loading", loadingShown);
		// first and last bound the LOADING run. If loading never happened, indexOf gives -1 and
		// the check first > 0 fails.
		int first = states.indexOf(PROGRAM_STATE.LOADING), last = states.lastIndexOf(PROGRAM_STATE.LOADING);
		// Only menu frames come before loading, and first > 0 requires at least one of them.
		assertTrue(states.toString(), first > 0 && states.subList(0, first).stream().allMatch(s -> s == PROGRAM_STATE.MAINMENU));
		// Loading is one unbroken run, with no other state inside it.
		assertTrue(states.toString(), states.subList(first, last + 1).stream().allMatch(s -> s == PROGRAM_STATE.LOADING));
		assertNull("the menu is released", MainMenuController.pMainMenuController);
		assertNotNull(Shop.pShop);
		device.run(1);
		// After one more second, neither the new-game button nor the loading text is left on
		// screen.
		assertFalse(device.screen(), device.screen().contains("btn_txt_newGame.png") || device.screen().contains("Loading..."));

		// back to the menu, as quitting the shop asks
		MainScene.nextProgramState = PROGRAM_STATE.MAINMENU;
		device.run(0.5f);
		assertEquals(PROGRAM_STATE.MAINMENU, MainScene.curProgramState);
		// lastProgramState records where the switch came from.
		assertEquals(PROGRAM_STATE.SHOP, MainScene.lastProgramState);
		assertNull("the shop is released", Shop.pShop);
		device.run(2);
		// The menu rebuilt after the shop reaches its waiting state and offers resume.
		assertEquals(MAINMENU_STATE.MAINMENU_MENU_WAITING, MainMenuController.pMainMenuController.getMainMenuState());
		assertTrue(device.screen(), device.screen().contains("btn_txt_resume.png"));
	}

	// Counts the players in STARTED; paused, stopped or released ones do not count.
	private static int playing(List<ShadowMediaPlayer> players) {
		int n = 0;
		for (ShadowMediaPlayer p : players)
			n += p.getState() == ShadowMediaPlayer.State.STARTED ? 1 : 0;
		return n;
	}

	@Test
	public void musicOffStaysOffAcrossRestartAndSoundOffPlaysNothing() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every source reports 600000 ms, ten minutes, so a track is still playing whenever it is
		// checked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Each MediaPlayer the game makes is collected, so playing counts across all of them.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		SoundEngine.sharedManager = null;	// a fresh process
		// The counter is static, so it is reset here to keep earlier tests' plays out.
		CountingSoundPool.plays = 0;
		Device device = new Device().boot();
		// Exactly one player runs, the title music.
		assertEquals("the title music plays", 1, playing(players));
		toMenu(device);
		assertTrue("a tap clicks", CountingSoundPool.plays > 0);
		tap(device, "btn_BigIcon_system");
		device.run(3);
		tap(device, "Option_Bgm_Icon_Off");
		// Turning music off must stop every player at once, without any frames being run.
		assertEquals(0, playing(players));
		tap(device, "Option_Sfx_Icon_Off");
		// Reset only once sound is off, so the back tap is the first action that could play.
		CountingSoundPool.plays = 0;
		tap(device, "btn_txt_back");	// with its sound
		device.run(2);
		assertEquals(MAINMENU_STATE.MAINMENU_MENU_WAITING, MainMenuController.pMainMenuController.getMainMenuState());
		// With sound off, the back tap and two seconds of menu play nothing.
		assertEquals(0, CountingSoundPool.plays);

		// The restart zeroes statics only, so the music and sound flags must come back from
		// storage.
		device = restart(device);
		toMenu(device);
		assertEquals("music stays off", 0, playing(players));
		tap(device, "btn_BigIcon_system");
		device.run(3);
		// plays has not been reset since sound was turned off, so zero covers the boot, the menu
		// tap and the options screen.
		assertEquals("sound stays off", 0, CountingSoundPool.plays);
		tap(device, "Option_Bgm_Icon_On");
		device.run(1);
		// Turning music back on starts exactly one track.
		assertEquals(1, playing(players));
	}
}
