// Stand-in for the Fortumo mobile-payments library: the payment request builder (what it is given does not matter: nothing is billed).
package com.fortumo.android;

public class PaymentRequestBuilder {
	public void setService(String serviceId, String appSecret) {}

	public void setDisplayString(String displayString) {}

	public void setCreditsMultiplier(double multiplier) {}

	public void setProductName(String productName) {}

	public void setPriceAmount(String price) {}

	public void setConsumable(boolean consumable) {}

	public PaymentRequest build() {
		return new PaymentRequest();
	}
}
