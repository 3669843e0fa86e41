// Stand-in for the monetisation SDK's virtual item (never made here).
package galnofen.android.virtualitem;

public interface VirtualItem {
	String getVirtualItemId();
}
