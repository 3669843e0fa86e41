// Stand-in for the monetisation SDK's push message (never made here).
package galnofen.android.pushnotification;

public class PushMessage {
}
