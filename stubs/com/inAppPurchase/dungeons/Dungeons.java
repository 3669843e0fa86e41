// Stand-in for the Google Market in-app billing sample (Dungeons): billing is not supported here; a purchase request says so and returns false.
package com.inAppPurchase.dungeons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class Dungeons {
	public interface Delegate {
		void onPurchaseStateChange(Security.VerifiedPurchase purchase);
		void onRequestPurchaseResponseCallback(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);
		void onBillingNotSupported();
	}

	private static Dungeons instance;
	private Activity activity;
	public Delegate delegate;

	public static Dungeons sharedInstance(Activity activity) {
		if (instance == null)
			instance = new Dungeons();
		instance.activity = activity;
		return instance;
	}

	public void onStart() {}

	public void onStop() {}

	public void onDestroy() {}

	public Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(activity).setTitle("Billing not supported")
				.setMessage("In-app billing is not available on this device.").setPositiveButton("OK", null).create();
	}

	@SuppressWarnings("deprecation")
	public boolean requestPurchase(String sku) {
		delegate.onBillingNotSupported();
		activity.showDialog(1);
		return false;
	}
}
