// Stand-in for the monetisation SDK's new-version callback (never fired here).
package galnofen.android.appversioncheck;

public interface AppVersionCallback {
	void onNewAppVersionAvailable(NewAppVersion version);
}
