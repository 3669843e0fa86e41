// Stand-in for the monetisation SDK's in-app-billing plugin interface.
package galnofen.android.virtualstore.impl.plugin.interfaces;

import android.app.Activity;

import galnofen.android.virtualstore.VirtualStoreException;
import galnofen.android.virtualstore.impl.data.IapAppStoreInfo;
import galnofen.android.virtualstore.impl.data.IapPurchase;
import galnofen.android.virtualstore.impl.data.IapRestore;
import galnofen.android.virtualstore.impl.data.IapSubscriptionCheck;

public interface IapPlugin {
	void login(Activity activity);
	void logout(Activity activity);
	void requestPurchase(IapPurchase iapPurchase) throws VirtualStoreException;
	void restorePurchase(IapRestore iapRestore);
	boolean isPurchaseReady();
	IapAppStoreInfo getIapAppStoreInfo(String packageId);
	void checkSubscriptions(IapSubscriptionCheck iapSubscriptionCheck);
	void consumePackages();
}
