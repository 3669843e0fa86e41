// Stand-in for the monetisation SDK's untyped message (never made here).
package galnofen.android.message;

public class Message {
}
