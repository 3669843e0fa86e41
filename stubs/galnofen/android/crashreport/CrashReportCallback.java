// Stand-in for the monetisation SDK's crash-report callback (never fired here).
package galnofen.android.crashreport;

public interface CrashReportCallback {
	void onPreviousCrashDetect();
}
