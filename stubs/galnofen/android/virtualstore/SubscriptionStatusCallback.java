// Stand-in for the monetisation SDK's subscription callback (never fired here).
package galnofen.android.virtualstore;

import java.util.List;

public interface SubscriptionStatusCallback {
	void onSubscriptionCheckComplete(List<ProductPackage> productPackages);
	void onSubscriptionCheckFail(VirtualStoreException exception);
}
