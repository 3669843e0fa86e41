// Stand-in for the monetisation SDK's virtual-store query callback (never fired here).
package galnofen.android.virtualstore;

import java.util.ArrayList;

public interface VirtualStoreCallback {
	void onProductPackagesQueryComplete(ArrayList<ProductPackage> productPackages);
	void onProductPackagesQueryFail(VirtualStoreException exception);
	void onProductsQueryComplete(ArrayList<Product> products);
	void onProductsQueryFail(VirtualStoreException exception);
}
