// Stand-in for the monetisation SDK's failed-purchase error.
package galnofen.android.virtualgood;

import galnofen.android.GalnofenException;

public class PurchaseFailedException extends GalnofenException {
	public PurchaseFailedException(String message) {
		super(message);
	}
}
