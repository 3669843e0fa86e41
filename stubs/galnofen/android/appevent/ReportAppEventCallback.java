// Stand-in for the monetisation SDK's app-event callback.
package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

import galnofen.android.CallbackContext;

public interface ReportAppEventCallback {
	void onReportAppEvent(String event, Map<String, String> parameters, Activity activity, CallbackContext context);
}
