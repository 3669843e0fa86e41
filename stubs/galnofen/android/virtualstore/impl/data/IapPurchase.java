// Stand-in for the monetisation SDK's in-app purchase record (only the SDK would make one; nothing does here).
package galnofen.android.virtualstore.impl.data;

import android.app.Activity;

import galnofen.android.virtualstore.VirtualStoreException;

public interface IapPurchase {
	Transaction getIapTransaction();
	Manager getManager();
	Listener getIapPurchaseListener();
	Activity getActivity();

	interface Transaction {
		String getAppSku();
		String getAppStoreSku();
		void setPurchaseResponse(String response);
		void setIapAppStoreReceiptInfo(IapAppStoreInfo info);
	}

	interface Manager {
		Store getIapStore();
	}

	interface Store {
		void save(Transaction transaction);
	}

	interface Listener {
		void onIapSuccess(IapPurchase iapPurchase);
		void onIapFailed(IapPurchase iapPurchase, VirtualStoreException exception);
		void onIapCanceled(IapPurchase iapPurchase);
	}
}
