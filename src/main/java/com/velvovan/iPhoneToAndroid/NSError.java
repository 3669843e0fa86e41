/*
 * Builds an error value from a domain, a numeric code and any attached info; the text form joins
 * the first two, so domain "HTTP" with code 404 reads "HTTP error 404".
 */
package com.velvovan.iPhoneToAndroid;

public class NSError {
	public String domain;
	public int code;
	public Object userInfo;

	public static NSError errorWithDomain(String domain, int code, Object userInfo) {
		NSError error = new NSError();
		error.domain = domain;
		error.code = code;
		error.userInfo = userInfo;
		return error;
	}

	@Override
	public String toString() {
		return domain + " error " + code;
	}
}
