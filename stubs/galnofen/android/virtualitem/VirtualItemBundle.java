// Stand-in for the monetisation SDK's virtual-item bundle (never made here).
package galnofen.android.virtualitem;

import java.util.List;

public interface VirtualItemBundle {
	List<VirtualItemAndQuantity> getVirtualItemAndQuantities();
}
