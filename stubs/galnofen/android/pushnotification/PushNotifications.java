// Stand-in for the monetisation SDK's push notifications: registerDevice() makes the registration command.
package galnofen.android.pushnotification;

public class PushNotifications {
	public static RegisterPushNotificationCommand registerDevice() {
		return new RegisterPushNotificationCommand();
	}
}
