// Stand-in for the monetisation SDK's virtual-good purchase: no store here, so every purchase fails unpaid (PurchaseFailedException).
package galnofen.android.virtualgood;

import galnofen.android.CallbackContext;
import galnofen.android.Callbacks;

public class PurchaseVirtualGoodCommand {
	private final VirtualGood virtualGood;

	PurchaseVirtualGoodCommand(VirtualGood virtualGood) {
		this.virtualGood = virtualGood;
	}

	public void execute() {
		for (PurchaseVirtualGoodCallback callback : Callbacks.all(PurchaseVirtualGoodCallback.class))
			callback.onPurchaseVirtualGood(virtualGood, new CallbackContext(),
					new PurchaseFailedException("No store here: " + virtualGood.getVirtualGoodId() + " was not bought"));
	}
}
