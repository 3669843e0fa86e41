// Stand-in for the monetisation SDK's untyped-message callback (never fired here).
package galnofen.android.message;

public interface UntypedMessageCallback {
	void onUntypedMessageReceive(Message message);
}
