/*
 * A lazily created shared engine with at most one MediaPlayer for music and one SoundPool for
 * effects, both opened from asset file descriptors. The music settings (enable, loop, volume) live
 * in fields and are applied to each new player. Fades step the volume on a main-thread Handler
 * every 50 ms. An effect is loaded on its first play and remembered by name; it plays when loading
 * completes.
 */
package com.dalmevia.prettyPetSalon.audio;

import java.util.HashMap;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;

/**
 * One music track (MediaPlayer) and the sound effects (SoundPool), read from the assets
 * under sounds/. Effects are named without extension: "Click" plays sounds/Click.wav.
 */
public class SoundEngine {
	public static SoundEngine sharedManager = null;

	private MediaPlayer mMusicPlayer = null;
	private String sMusicTrack = null;
	private boolean bMusicEnable = true;
	private boolean bMusicLoop = false;
	private boolean bMusicSuspended = false;
	private float fMusicVolume = 1.0f;
	/**
	 * Target volume and per-tick change of the current fade, set by fadeToVolumeMusicTrack and
	 * read by mFadeStep.
	 */
	private float fFadeTarget, fFadeStep;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFadeStep = new Runnable() {
		public void run() {
			float v = fMusicVolume + fFadeStep;
			// Done once the next step reaches or passes the target in the step's direction; the
			// volume is then set to the target itself, so it never overshoots.
			boolean done = fFadeStep >= 0 ? v >= fFadeTarget : v <= fFadeTarget;
			setVolumeMusicTrack(done ? fFadeTarget : v);
			if (!done)
				mHandler.postDelayed(this, FADE_INTERVAL);
		}
	};
	private static final int FADE_INTERVAL = 50;	// ms

	private SoundPool mSoundPool = null;
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
	private final HashMap<Integer, Float> mPendingVolumes = new HashMap<Integer, Float>();
	private boolean bSoundEnable = true;

	public static SoundEngine sharedManager() {
		if (sharedManager == null)
			sharedManager = new SoundEngine();
		return sharedManager;
	}

	// an iOS audio-session setting: nothing to do on Android
	public void changeToAmbientMode() {
	}

	/*
	 * Music
	 */
	public void playMusicTrack(String fileName) {
		// Any running fade and any previous player are released first.
		stopMusic();
		sMusicTrack = fileName;
		bMusicSuspended = false;
		if (!bMusicEnable)
			return;
		try {
			AssetFileDescriptor afd = NSObject.sharedActivity.getAssets().openFd(Utilities.getPathForResource(fileName));
			mMusicPlayer = new MediaPlayer();
			mMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mMusicPlayer.setLooping(bMusicLoop);
			mMusicPlayer.setVolume(fMusicVolume, fMusicVolume);
			mMusicPlayer.prepare();
			mMusicPlayer.start();
		} catch (Exception e) {
			Log.w("SoundEngine", "cannot play " + fileName + ": " + e);
			// On any failure the half-built player is released, so no music is left playing.
			stopMusic();
		}
	}

	private void stopMusic() {
		mHandler.removeCallbacks(mFadeStep);
		if (mMusicPlayer != null) {
			mMusicPlayer.release();
			mMusicPlayer = null;
		}
	}

	public void setMusicTrackLoop(boolean loop) {
		bMusicLoop = loop;
		if (mMusicPlayer != null)
			mMusicPlayer.setLooping(loop);
	}

	public void setVolumeMusicTrack(float volume) {
		fMusicVolume = volume;
		if (mMusicPlayer != null)
			mMusicPlayer.setVolume(volume, volume);
	}

	public void fadeToVolumeMusicTrack(float volume, float seconds) {
		mHandler.removeCallbacks(mFadeStep);
		fFadeTarget = volume;
		// E.g. from 1.0 to 0.0 over 1 s: step = -1.0 * 50 / 1000 = -0.05 per tick, 20 ticks. Under
		// 0.05 s the divisor stays 50, so the whole change lands in one tick.
		fFadeStep = (volume - fMusicVolume) * FADE_INTERVAL / Math.max(seconds * 1000.0f, FADE_INTERVAL);
		mFadeStep.run();
	}

	// disabling stops the track; enabling lets the next playMusicTrack play
	public void enableMusicTrack(boolean enable) {
		bMusicEnable = enable;
		if (!enable)
			stopMusic();
	}

	public boolean isMusicTrackEnable() {
		return bMusicEnable;
	}

	// app pause, takeover ads, screen off
	public void suspendMusicTrack() {
		if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
			mMusicPlayer.pause();
			bMusicSuspended = true;
		}
	}

	public void resumeMusicTrack() {
		// Restarts only a track this engine paused itself; the suspended mark is cleared either
		// way.
		if (bMusicSuspended && bMusicEnable && mMusicPlayer != null)
			mMusicPlayer.start();
		bMusicSuspended = false;
	}

	/*
	 * Sound effects
	 */
	public void playSoundName(String name) {
		playSoundName(name, 1.0f);
	}

	public void playSoundName(String name, float volume) {
		if (!bSoundEnable)
			return;
		if (mSoundPool == null) {
			// Created on the first effect played; at most 8 effects sound at once.
			mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool pool, int soundId, int status) {
					// remove gives the volume of the last play asked for during loading, or null
					// if none is pending; the sound plays only when the load status is 0.
					Float v = mPendingVolumes.remove(soundId);
					if (status == 0 && v != null)
						pool.play(soundId, v, v, 1, 0, 1.0f);
				}
			});
		}
		Integer soundId = mSoundIds.get(name);
		if (soundId != null) {
			// A pending entry means the load has not finished: the newest volume replaces the
			// earlier one, so only one playback happens once loading ends.
			if (mPendingVolumes.containsKey(soundId))
				mPendingVolumes.put(soundId, volume);	// still loading
			else
				mSoundPool.play(soundId, volume, volume, 1, 0, 1.0f);
			return;
		}
		try {
			AssetFileDescriptor afd = NSObject.sharedActivity.getAssets().openFd(Utilities.getPathForResource(name + ".wav"));
			soundId = mSoundPool.load(afd, 1);
			afd.close();
			mSoundIds.put(name, soundId);
			mPendingVolumes.put(soundId, volume);	// played once loaded
		} catch (Exception e) {
			// Nothing is recorded for the name, so the next play tries loading it again.
			Log.w("SoundEngine", "cannot play " + name + ": " + e);
		}
	}

	public void enableSound(boolean enable) {
		bSoundEnable = enable;
	}

	public boolean isSoundEnable() {
		return bSoundEnable;
	}
}
