// Stand-in for the monetisation SDK's subscription-check record (only the SDK would make one; nothing does here).
package galnofen.android.virtualstore.impl.data;

import org.json.JSONObject;

public interface IapSubscriptionCheck {
	void addSku(Sku sku);

	class Sku {
		public Sku(String appSku, String appStoreSku, JSONObject response) {}
	}
}
