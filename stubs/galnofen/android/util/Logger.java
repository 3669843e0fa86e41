// Stand-in for the monetisation SDK's logger: writes to the Android log under the class's name.
package galnofen.android.util;

import android.util.Log;

public class Logger {
	private final String tag;

	public Logger(Class<?> type) {
		tag = type.getSimpleName();
	}

	public void d(String message) {
		Log.d(tag, message);
	}

	public void d(Throwable throwable) {
		Log.d(tag, throwable.toString(), throwable);
	}

	public void w(String message) {
		Log.w(tag, message);
	}
}
