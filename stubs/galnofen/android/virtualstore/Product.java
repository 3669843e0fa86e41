// Stand-in for the monetisation SDK's virtual-store product (never made here).
package galnofen.android.virtualstore;

import org.json.JSONObject;

public interface Product {
	String getProductId();
	String getName();
	String getDescription();
	JSONObject getCargo();
	String getImage();
	ProductType getType();
}
