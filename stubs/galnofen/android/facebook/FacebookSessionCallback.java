// Stand-in for the monetisation SDK's Facebook session callback (never fired here).
package galnofen.android.facebook;

public interface FacebookSessionCallback {
	void onFacebookLogin();
	void onFacebookLogout();
	void onFacebookCancelLogin();
	void onFacebookSessionFail(Exception exception);
}
