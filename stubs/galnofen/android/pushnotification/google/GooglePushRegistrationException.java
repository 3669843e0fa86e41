// Stand-in for the monetisation SDK's Google push registration error.
package galnofen.android.pushnotification.google;

public class GooglePushRegistrationException extends Exception {
}
