// Stand-in for the monetisation SDK's takeover callback, with both method sets the app uses (never fired here).
package galnofen.android.takeover;

import galnofen.android.GalnofenException;

public interface TakeoverCallback {
	default void onStartTakeoverRequest(TakeoverEvent event) {}
	default void onLoadTakeover(TakeoverEvent event, TakeoverResponse response) {}
	default void onDismissTakeover(TakeoverEvent event) {}
	default void onFailTakeover(TakeoverEvent event, GalnofenException exception) {}
	default void onEndTakeoverRequest(TakeoverEvent event) {}

	// the older names for the same events (GalnofenCallbacks)
	default void onTakeoverRequestStart(TakeoverEvent event) {}
	default void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response) {}
	default void onTakeoverFail(TakeoverEvent event, GalnofenException exception) {}
	default void onTakeoverDismiss(TakeoverEvent event) {}
	default void onTakeoverRequestEnd(TakeoverEvent event) {}
}
