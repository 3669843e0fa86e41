// Stand-in for the PayPal checkout (billing SDK bridge), which this build can't have: every checkout comes back cancelled, nothing is ever paid.
package com.velvovan.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PayPalController {
	private static PayPalController sharedController;

	public static void prepareSharedController(Activity activity, String appId, boolean sandbox, String recipientEmail) {
		sharedController = new PayPalController();
	}

	public static PayPalController sharedController() {
		return sharedController;
	}

	/**
	 * Gives the checkout Intent the caller starts for a result. No checkout screen exists here, so
	 * the activity's public onActivityResult then gets RESULT_CANCELED, posted after the caller has
	 * started it.
	 */
	public Intent checkoutGood(final Activity activity, String price) {
		final Intent intent = new Intent("com.paypal.android.CHECKOUT").putExtra("price", price);
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				activity.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class)
						.invoke(activity, 1, Activity.RESULT_CANCELED, new Intent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		return intent;
	}
}
