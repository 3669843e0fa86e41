// Stand-in for the Fortumo mobile-payments library: a payment result, always failed (status 3) and empty.
package com.fortumo.android;

import android.content.Intent;

public class PaymentResponse {
	/**
	 * The intent is ignored; Fortumo's class reads the payment result from it.
	 */
	public PaymentResponse(Intent data) {
	}

	public int getBillingStatus() {
		return 3;
	}

	public String getCreditAmount() { return null; }
	public String getCreditName() { return null; }
	public String getDate() { return null; }
	public String getMessageId() { return null; }
	public String getPaymentCode() { return null; }
	public String getPriceAmount() { return null; }
	public String getPriceCurrency() { return null; }
	public String getProductName() { return null; }
	public String getServiceId() { return null; }
	public String getSku() { return null; }
	public String getUserId() { return null; }
}
