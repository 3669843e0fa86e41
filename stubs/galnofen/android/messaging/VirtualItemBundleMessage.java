// Stand-in for the monetisation SDK's virtual-item bundle message (never made here: it is what would credit points).
package galnofen.android.messaging;

import galnofen.android.virtualitem.VirtualItemBundle;

public interface VirtualItemBundleMessage {
	VirtualItemBundle getVirtualItemBundle();
	String getText(String defaultText);
	SourceAddress getSource();
}
