// Stand-in for the monetisation SDK's messaging callback No message is ever sent here, so nothing is credited.
package galnofen.android.messaging;

public interface ReceiveVirtualItemBundleMessageCallback {
	void onReceiveVirtualItemBundleMessage(VirtualItemBundleMessage message);
}
