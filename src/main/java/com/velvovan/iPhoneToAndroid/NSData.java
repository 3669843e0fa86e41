/*
 * Holds a byte array, empty by default, and reports it and its length.
 */
package com.velvovan.iPhoneToAndroid;

public class NSData {
	protected byte[] data = new byte[0];

	public byte[] bytes() {
		return data;
	}

	public int length() {
		return data.length;
	}
}
