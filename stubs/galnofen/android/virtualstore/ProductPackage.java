// Stand-in for the monetisation SDK's virtual-store package (never made here).
package galnofen.android.virtualstore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ProductPackage {
	ArrayList<ProductPackageBundle> getProductPackageBundles();
	String getPackageId();
	String getName();
	String getDescription();
	String getPrice();
	String getImage();
	AppStoreInfo getAppStoreInfo();
	JSONObject getCargo();
	JSONArray getFlags();
	boolean isVisible();
	String getSection();
	int getOrder();

	interface AppStoreInfo {
		String getLocalPriceWithCurrency();
	}
}
