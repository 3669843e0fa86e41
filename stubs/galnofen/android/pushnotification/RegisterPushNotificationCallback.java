// Stand-in for the monetisation SDK's push registration callback.
package galnofen.android.pushnotification;

import galnofen.android.GalnofenException;

public interface RegisterPushNotificationCallback {
	void onRegisterPushNotification(String registrationId, PushNotificationServiceProvider provider, GalnofenException exception);
}
