// Stand-in for the monetisation SDK's access-denied callback (never fired here).
package galnofen.android.app;

public interface UnauthorizedAccessCallback {
	void onAccessDeny();
}
