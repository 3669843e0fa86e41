// Stand-in for the monetisation SDK's Facebook API error.
package galnofen.android.facebook;

public class FacebookApiException extends Exception {
}
