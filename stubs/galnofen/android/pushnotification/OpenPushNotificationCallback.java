// Stand-in for the monetisation SDK's push-opened callback (never fired here).
package galnofen.android.pushnotification;

import org.json.JSONObject;

public interface OpenPushNotificationCallback {
	void onOpenPushNotification(JSONObject data);
}
