// Stand-in for the monetisation SDK's callback context (handed to callbacks, carries nothing).
package galnofen.android;

public class CallbackContext {
}
