/*
 * A span of text, given by its start index and character count.
 */
package com.velvovan.iPhoneToAndroid;

public class NSRange {
	public int location;
	public int length;

	public NSRange(int location, int length) {
		this.location = location;
		this.length = length;
	}
}
