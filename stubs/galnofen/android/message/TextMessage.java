// Stand-in for the monetisation SDK's text message (never made here).
package galnofen.android.message;

public interface TextMessage {
	String getText(String defaultText);
}
