// Stand-in for the monetisation SDK's virtual-store error.
package galnofen.android.virtualstore;

import galnofen.android.GalnofenException;

public class VirtualStoreException extends GalnofenException {
	public VirtualStoreException(String message) {
		super(message);
	}
}
