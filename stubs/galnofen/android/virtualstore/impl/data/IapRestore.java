// Stand-in for the monetisation SDK's purchase-restore record (only the SDK would make one; nothing does here).
package galnofen.android.virtualstore.impl.data;

import galnofen.android.GalnofenException;

import org.json.JSONObject;

public interface IapRestore {
	void addSku(Sku sku);
	Listener getIapRestoreListener();
	void setGalnofenException(GalnofenException exception);

	class Sku {
		public Sku(String appSku, String appStoreSku, JSONObject response) {}
	}

	interface Listener {
		void onIapRestoreSuccess(IapRestore iapRestore);
		void onIapRestoreFailed(IapRestore iapRestore);
	}
}
