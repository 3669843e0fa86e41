// Stand-in for the monetisation SDK's app-state error.
package galnofen.android.appstate;

public class AppStateException extends Exception {
}
