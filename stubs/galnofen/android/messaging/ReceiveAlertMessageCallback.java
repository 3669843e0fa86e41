// Stand-in for the monetisation SDK's messaging callback (never fired here).
package galnofen.android.messaging;

public interface ReceiveAlertMessageCallback {
	void onReceiveAlertMessage(AlertMessage message);
}
