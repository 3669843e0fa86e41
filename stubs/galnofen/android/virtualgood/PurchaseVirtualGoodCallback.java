// Stand-in for the monetisation SDK's virtual-good purchase callback.
package galnofen.android.virtualgood;

import galnofen.android.CallbackContext;
import galnofen.android.GalnofenException;

public interface PurchaseVirtualGoodCallback {
	void onPurchaseVirtualGood(VirtualGood virtualGood, CallbackContext context, GalnofenException exception);
}
