// Stand-in for the monetisation SDK's virtual item with its quantity (never made here).
package galnofen.android.virtualitem;

public interface VirtualItemAndQuantity {
	VirtualItem getVirtualItem();
	int getQuantity();
}
