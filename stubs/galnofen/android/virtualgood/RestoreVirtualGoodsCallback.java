// Stand-in for the monetisation SDK's virtual-goods restore callback (never fired here).
package galnofen.android.virtualgood;

import java.util.List;

import galnofen.android.CallbackContext;
import galnofen.android.GalnofenException;

public interface RestoreVirtualGoodsCallback {
	void onRestoreVirtualGoods(List<VirtualGood> virtualGoods, CallbackContext context, GalnofenException exception);
}
