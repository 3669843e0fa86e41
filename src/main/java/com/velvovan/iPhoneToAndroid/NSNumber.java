/*
 * Wraps a boxed number. numberWithInt stores an Integer, and both intValue and toString read it
 * back through Number.
 */
package com.velvovan.iPhoneToAndroid;

public class NSNumber {
	Number value;

	public static NSNumber numberWithInt(int value) {
		NSNumber number = new NSNumber();
		number.value = value;
		return number;
	}

	public int intValue() {
		return value.intValue();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
