// Stand-in for the monetisation SDK's CustomMessage (never made here).
package galnofen.android.messaging;

public class CustomMessage {
}
