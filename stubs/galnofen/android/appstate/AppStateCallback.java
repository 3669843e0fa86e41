// Stand-in for the monetisation SDK's app-state backup callback (never fired here).
package galnofen.android.appstate;

public interface AppStateCallback {
	void onAppStateBackupComplete(String owner);
	void onAppStateBackupFail(String owner, AppStateException exception);
	void onAppStateConflict(String owner, AppStateConflict conflict);
	void onAppStateRestoreComplete(String owner);
	void onAppStateRestoreFail(String owner, AppStateException exception);
}
