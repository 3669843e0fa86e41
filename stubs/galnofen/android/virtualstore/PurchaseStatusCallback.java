// Stand-in for the monetisation SDK's virtual-store purchase callback (never fired here).
package galnofen.android.virtualstore;

import java.util.List;

public interface PurchaseStatusCallback {
	void onPurchaseComplete(ProductPackage productPackage);
	void onPurchaseCancel(ProductPackage productPackage);
	void onPurchaseFail(ProductPackage productPackage, VirtualStoreException exception);
	void onPurchaseRestoreComplete(List<ProductPackage> productPackages);
	void onPurchaseRestoreFail(VirtualStoreException exception);
}
