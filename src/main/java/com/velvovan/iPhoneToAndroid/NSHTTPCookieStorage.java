/*
 * Keeps one process-wide cookie store. sharedHTTPCookieStorage makes the instance on its first
 * call and returns that same one afterwards; setCookies files each given cookie in its
 * CookieManager under the given URL.
 */
package com.velvovan.iPhoneToAndroid;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;

/** The process's cookies, kept in a java.net.CookieManager store. */
public class NSHTTPCookieStorage {
	private static NSHTTPCookieStorage sharedStorage;
	private final CookieManager manager = new CookieManager();

	public static synchronized NSHTTPCookieStorage sharedHTTPCookieStorage() {
		if (sharedStorage == null) {
			sharedStorage = new NSHTTPCookieStorage();
		}
		return sharedStorage;
	}

	public void setCookies(NSArray cookies, NSURL url, Object mainDocumentURL) {
		for (Object cookie : cookies) {
			// Each element must be an HttpCookie, as NSHTTPCookie's parser returns; any other type
			// fails the cast.
			manager.getCookieStore().add(URI.create(url.absoluteString), (HttpCookie) cookie);
		}
	}
}
