// Stand-in for the monetisation SDK's store info of a package (price, currency, title).
package galnofen.android.virtualstore.impl.data;

import org.json.JSONObject;

public class IapAppStoreInfo {
	public IapAppStoreInfo(JSONObject info) {}
}
