package com.velvovan.iPhoneToAndroid;

import java.util.Arrays;

public class NSMutableData extends NSData {
	public void appendData(NSData other) {
		byte[] joined = Arrays.copyOf(data, data.length + other.data.length);
		System.arraycopy(other.data, 0, joined, data.length, other.data.length);
		data = joined;
	}

	/** Cuts the data, or pads it with zeros, to the given length. */
	public void setLength(int length) {
		data = Arrays.copyOf(data, length);
	}
}
