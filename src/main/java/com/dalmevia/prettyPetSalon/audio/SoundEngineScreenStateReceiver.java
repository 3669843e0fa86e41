package com.dalmevia.prettyPetSalon.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// While the game is active, the music pauses when the screen goes off and resumes once the user unlocks.
public class SoundEngineScreenStateReceiver extends BroadcastReceiver {
	public static boolean active = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!active)
			return;
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			SoundEngine.sharedManager().suspendMusicTrack();
		else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
			SoundEngine.sharedManager().resumeMusicTrack();
	}
}
