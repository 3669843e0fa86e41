/*
 * A store product, known here only by its identifier string.
 */
package com.velvovan.iPhoneToAndroid;

public class SKProduct {
	public String productIdentifier;
}
