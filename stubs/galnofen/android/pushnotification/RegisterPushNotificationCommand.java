// Stand-in for the monetisation SDK's push registration: no push service here, so the device registers under its installation id.
package galnofen.android.pushnotification;

import galnofen.android.Callbacks;
import galnofen.android.DeviceIdentifiers;

public class RegisterPushNotificationCommand {
	RegisterPushNotificationCommand() {
	}

	public void execute() {
		String registrationId = DeviceIdentifiers.getInstallationId().getId();
		for (RegisterPushNotificationCallback callback : Callbacks.all(RegisterPushNotificationCallback.class))
			callback.onRegisterPushNotification(registrationId, null, null);
	}
}
