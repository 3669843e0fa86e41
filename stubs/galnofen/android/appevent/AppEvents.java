// Stand-in for the monetisation SDK's app events: report() makes the command that delivers the event.
package galnofen.android.appevent;

import android.app.Activity;

public class AppEvents {
	public static ReportAppEventCommand report(String event, Activity activity) {
		return new ReportAppEventCommand(event, activity);
	}
}
