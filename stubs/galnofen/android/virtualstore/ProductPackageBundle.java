// Stand-in for the monetisation SDK's product with its quantity in a package (never made here).
package galnofen.android.virtualstore;

public interface ProductPackageBundle {
	Product getProduct();
	int getQuantity();
}
