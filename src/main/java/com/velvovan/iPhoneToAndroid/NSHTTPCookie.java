/*
 * Turns a response's Set-Cookie header into an array of HttpCookie objects. With no such header
 * the array comes back empty, and the URL argument is not read.
 */
package com.velvovan.iPhoneToAndroid;

import java.net.HttpCookie;

public class NSHTTPCookie {
	/** The cookies of the "Set-Cookie" header, as java.net.HttpCookie objects. */
	public static NSArray cookiesWithResponseHeaderFields(NSDictionary headers, NSURL url) {
		NSMutableArray cookies = new NSMutableArray();
		Object header = headers.objectForKey("Set-Cookie");
		if (header != null) {
			for (HttpCookie cookie : HttpCookie.parse(header.toString())) {
				cookies.addObject(cookie);
			}
		}
		return cookies;
	}
}
