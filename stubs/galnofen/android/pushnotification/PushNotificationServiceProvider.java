// Stand-in for the monetisation SDK's push service provider (none here).
package galnofen.android.pushnotification;

public class PushNotificationServiceProvider {
}
