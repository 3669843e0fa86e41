// Stand-in for the monetisation SDK's in-app-billing plugin base: no packages, SKU mappings or envars here, and nothing pays.
package galnofen.android.virtualstore.impl.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import galnofen.android.Galnofen;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.android.virtualstore.VirtualStoreException;
import galnofen.android.virtualstore.impl.data.IapPurchase;
import galnofen.android.virtualstore.impl.data.IapSubscriptionCheck;

import org.json.JSONObject;

public abstract class BaseIapPlugin {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, IapPurchase> iapRequests = new HashMap<String, IapPurchase>();
	protected boolean isPackagesDetailsCached = false;

	public void init() {}

	public void requestPurchase(IapPurchase iapPurchase) throws VirtualStoreException {}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

	protected abstract void updateSkuDetails();

	public PackagesUpdateCallback getVirtualStorePackagesUpdateCallback() {
		return new PackagesUpdateCallback();
	}

	public SubscriptionCallback getSubscriptionCallback() {
		return new SubscriptionCallback();
	}

	public IapPurchase getIapPurchase(String requestId) {
		return iapRequests.get(requestId);
	}

	public void addIapRequest(String requestId, IapPurchase iapPurchase) {
		iapRequests.put(requestId, iapPurchase);
	}

	public void removeIapRequest(String requestId) {
		iapRequests.remove(requestId);
	}

	public String getAppSku(String appStoreSku) {
		return null;
	}

	public String getAppStoreSku(String packageId) {
		return null;
	}

	public boolean isSkuMappingsAvailable() {
		return false;
	}

	public List<ProductPackage> getAllProductPackages() {
		return new ArrayList<ProductPackage>();
	}

	public ProductPackage getProductPackage(String packageId) {
		return null;
	}

	public String[] getPriceAndCurrency(String price) {
		return null;
	}

	public JSONObject getEnvars() {
		return new JSONObject();
	}

	public boolean isPackageAvailable(String androidPackage) {
		try {
			Galnofen.context.getPackageManager().getPackageInfo(androidPackage, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public GalnofenContext getGalnofenContext() {
		return new GalnofenContext();
	}

	public GalnofenServices getGalnofenServices() {
		return new GalnofenServices();
	}

	public static class PackagesUpdateCallback {
		public void onPackagesUpdateSuccess() {}
		public void onPackagesUpdateFail(VirtualStoreException exception) {}
	}

	public static class SubscriptionCallback {
		public void onCheckSuccess(IapSubscriptionCheck check) {}
		public void onCheckFail(VirtualStoreException exception) {}
	}

	public static class GalnofenContext {
		public Context getContext() {
			return Galnofen.context;
		}
	}

	/** The SDK's services as far as the plugins reach them: no current activity is tracked here. */
	public static class GalnofenServices {
		public GalnofenServices getActivityLifecycleHandler() {
			return this;
		}

		public Activity getCurrentActivity() {
			return null;
		}

		public GalnofenServices getTaskrunner() {
			return this;
		}

		public ExecutorService getThreadpoolExecutor() {
			return executor;
		}
	}
}
