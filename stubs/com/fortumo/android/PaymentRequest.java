// Stand-in for the Fortumo mobile-payments library: a payment request; its intent names no payment screen (there is none here).
package com.fortumo.android;

import android.app.Activity;
import android.content.Intent;

public class PaymentRequest {
	PaymentRequest() {
	}

	public Intent toIntent(Activity activity) {
		return new Intent();
	}
}
