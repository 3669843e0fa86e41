/*
 * An immutable record of one posted notification: its name, the posting object and whatever info
 * the poster attached.
 */
package com.velvovan.iPhoneToAndroid;

public class NSNotification {
	public final String name;
	public final Object object;
	public final Object userInfo;

	public NSNotification(String name, Object object, Object userInfo) {
		this.name = name;
		this.object = object;
		this.userInfo = userInfo;
	}
}
