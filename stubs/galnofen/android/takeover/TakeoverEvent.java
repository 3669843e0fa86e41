// Stand-in for the monetisation SDK's takeover event (never made here).
package galnofen.android.takeover;

import android.app.Activity;

import org.json.JSONObject;

public interface TakeoverEvent {
	void setActivity(Activity activity);
	boolean isLast();
	String getEvent();
	JSONObject getCargo();
}
