// Stand-in for the monetisation SDK's entry point: holds the app context and takes the app's catch-all callback.
package galnofen.android;

import android.content.Context;

public class Galnofen {
	/** The application context, kept by LifecycleHooks.onCreate; the other stand-ins read from it. */
	public static Context context;

	public static void setCallback(Object callback) {
		Callbacks.add(callback);
	}
}
