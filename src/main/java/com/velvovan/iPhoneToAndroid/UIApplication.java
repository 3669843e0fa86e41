/*
 * Made lazily on first call and then reused, it holds the application delegate in a public field
 * that delegate() returns.
 */
package com.velvovan.iPhoneToAndroid;

public class UIApplication {
	private static UIApplication sharedApplication;
	public Object delegate;

	public static UIApplication sharedApplication() {
		if (sharedApplication == null) {
			sharedApplication = new UIApplication();
		}
		return sharedApplication;
	}

	public Object delegate() {
		return delegate;
	}
}
