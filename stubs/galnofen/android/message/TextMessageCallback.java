// Stand-in for the monetisation SDK's text-message callback (never fired here).
package galnofen.android.message;

public interface TextMessageCallback {
	void onTextMessageReceive(TextMessage message);
}
