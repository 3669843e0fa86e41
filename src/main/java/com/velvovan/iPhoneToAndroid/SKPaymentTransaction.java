/*
 * Wraps the payment that this transaction was made for.
 */
package com.velvovan.iPhoneToAndroid;

public class SKPaymentTransaction {
	public SKPayment payment;

	public SKPaymentTransaction(SKPayment payment) {
		this.payment = payment;
	}
}
