// Stand-in for the monetisation SDK's AlertMessage (never made here).
package galnofen.android.messaging;

public class AlertMessage {
}
