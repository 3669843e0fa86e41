package com.velvovan.iPhoneToAndroid;

import java.nio.charset.StandardCharsets;

public class NSString {
	/** The data read as UTF-8 text. */
	public String initWithData(NSMutableData data) {
		return new String(data.bytes(), StandardCharsets.UTF_8);
	}
}
