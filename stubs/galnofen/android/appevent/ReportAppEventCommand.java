// Stand-in for the monetisation SDK's app-event report: execute() hands the event and its parameters to every ReportAppEventCallback.
package galnofen.android.appevent;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import galnofen.android.CallbackContext;
import galnofen.android.Callbacks;

public class ReportAppEventCommand {
	private final String event;
	private final Activity activity;
	private Map<String, String> parameters = new HashMap<String, String>();

	ReportAppEventCommand(String event, Activity activity) {
		this.event = event;
		this.activity = activity;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public void execute() {
		for (ReportAppEventCallback callback : Callbacks.all(ReportAppEventCallback.class))
			callback.onReportAppEvent(event, parameters, activity, new CallbackContext());
	}
}
