// Stand-in for the monetisation SDK's virtual-goods query callback.
package galnofen.android.virtualgood;

import java.util.List;

import galnofen.android.CallbackContext;
import galnofen.android.GalnofenException;

public interface FindVirtualGoodsCallback {
	void onFindVirtualGoods(List<VirtualGood> virtualGoods, CallbackContext context, GalnofenException exception);
}
