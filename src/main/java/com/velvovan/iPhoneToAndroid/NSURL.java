/*
 * Holds a URL as its full string, with no parsing.
 */
package com.velvovan.iPhoneToAndroid;

public class NSURL {
	public String absoluteString;

	public NSURL(String absoluteString) {
		this.absoluteString = absoluteString;
	}
}
