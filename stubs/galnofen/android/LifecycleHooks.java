// Stand-in for the monetisation SDK's activity lifecycle hooks: onCreate keeps the app context, the others do nothing.
package galnofen.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LifecycleHooks {
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		Galnofen.context = activity.getApplicationContext();
	}

	public static void onStart(Activity activity) {}

	public static void onRestart(Activity activity) {}

	public static void onStop(Activity activity) {}

	public static void onPause(Activity activity) {}

	public static void onResume(Activity activity) {}

	public static void onDestroy(Activity activity) {}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
