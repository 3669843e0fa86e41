// Stand-in for the monetisation SDK's push message callback (never fired here).
package galnofen.android.pushnotification;

public interface PushMessageCallback {
	void onPushMessageReceive(PushMessage message);
}
