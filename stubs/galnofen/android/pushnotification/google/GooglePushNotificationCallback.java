// Stand-in for the monetisation SDK's Google push callback (never fired here).
package galnofen.android.pushnotification.google;

public interface GooglePushNotificationCallback {
	void onGooglePushRegister(String registrationId);
	void onGooglePushRegistrationFail(GooglePushRegistrationException exception);
	void onGooglePushUnregister(String registrationId);
}
