// Stand-in for the monetisation SDK's VirtualItemBundleAcknowledgment (never made here).
package galnofen.android.messaging;

public class VirtualItemBundleAcknowledgment {
}
