package com.velvovan.iPhoneToAndroid;

import android.os.Handler;
import android.os.Looper;

/**
 * A StoreKit-like bridge. The store answers later on the UI thread, through the delegate's methods
 * called by name: productDataDidReceiveResponse / invalidProductDataDidReceiveResponse(NSArray),
 * transactionDidComplete / DidRestore / DidCancelled / DidFail(SKPaymentTransaction). This build has
 * no store behind it, so no product is ever valid and every payment fails: nothing is ever paid.
 */
public class InAppPurchase {
	private static InAppPurchase sharedManager;
	private static Object delegate;
	private boolean bRequesting = false;
	private boolean bPurchasing = false;

	public static InAppPurchase sharedManager() {
		if (sharedManager == null) {
			sharedManager = new InAppPurchase();
		}
		return sharedManager;
	}

	public static void setDelegate(Object newDelegate) {
		delegate = newDelegate;
	}

	public static void releaseManager() {
		sharedManager = null;
		delegate = null;
	}

	public void requestProductData(final String productId) {
		bRequesting = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!bRequesting) return; // cancelled meanwhile
			bRequesting = false;
			callDelegate("invalidProductDataDidReceiveResponse", NSArray.class, NSArray.arrayWithObjects(productId));
		});
	}

	public void purchaseProduct(String productId) {
		bPurchasing = true;
		final SKPaymentTransaction transaction = new SKPaymentTransaction(new SKPayment(productId, 1));
		new Handler(Looper.getMainLooper()).post(() -> {
			bPurchasing = false;
			callDelegate("transactionDidFail", SKPaymentTransaction.class, transaction);
		});
	}

	public boolean isRequestingProductData() {
		return bRequesting;
	}

	public boolean isPurchasingProduct() {
		return bPurchasing;
	}

	public void cancelRequestingProductData() {
		bRequesting = false;
	}

	private static void callDelegate(String name, Class<?> type, Object arg) {
		if (delegate == null) return;
		try {
			delegate.getClass().getMethod(name, type).invoke(delegate, arg);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
