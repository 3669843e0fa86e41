// Stand-in for the monetisation SDK's push unregistration callback.
package galnofen.android.pushnotification;

import galnofen.android.GalnofenException;

public interface UnregisterPushNotificationCallback {
	void onUnregisterPushNotification(String registrationId, PushNotificationServiceProvider provider, GalnofenException exception);
}
