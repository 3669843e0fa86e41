// Stand-in for the monetisation SDK's older app-event callback (never fired here).
package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

public interface AppEventCallback {
	void onEvent(String name, Map<String, String> params, Activity activity);
}
