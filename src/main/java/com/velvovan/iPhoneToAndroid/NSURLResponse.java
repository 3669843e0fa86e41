/*
 * Base response that carries only an HTTP status code, which subclasses set.
 */
package com.velvovan.iPhoneToAndroid;

public class NSURLResponse {
	protected int statusCode;

	public int statusCode() {
		return statusCode;
	}
}
