// Stand-in for the monetisation SDK's cancelled-purchase error.
package galnofen.android.virtualgood;

import galnofen.android.GalnofenException;

public class PurchaseCancelledException extends GalnofenException {
	public PurchaseCancelledException(String message) {
		super(message);
	}
}
