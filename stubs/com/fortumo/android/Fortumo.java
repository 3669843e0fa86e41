// Stand-in for the Fortumo mobile-payments library: no payment is ever billed here.
package com.fortumo.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fortumo {
	public static void setLoggingEnabled(boolean enabled) {}

	public static void enablePaymentBroadcast(Context context, String permission) {}

	/** 3: failed, no payment (2 would mean already billed). */
	public static int getNonConsumablePaymentStatus(Context context, String serviceId, String appSecret, String productName) {
		return 3;
	}

	public static List<PaymentResponse> getPurchaseHistory(Context context, String serviceId, String appSecret, int timeoutMs) {
		return new ArrayList<PaymentResponse>();
	}
}
