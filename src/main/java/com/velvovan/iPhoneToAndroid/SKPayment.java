/*
 * A purchase request: the product, given by its identifier, and how many units.
 */
package com.velvovan.iPhoneToAndroid;

public class SKPayment {
	public String productIdentifier;
	public int quantity;

	public SKPayment(String productIdentifier, int quantity) {
		this.productIdentifier = productIdentifier;
		this.quantity = quantity;
	}
}
