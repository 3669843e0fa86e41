// Stand-in for the monetisation SDK's new app version (never made here).
package galnofen.android.appversioncheck;

public interface NewAppVersion {
	boolean isCriticalUpdate();
}
