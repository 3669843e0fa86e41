/*
 * An HTTP response holding its URL and header dictionary; the status code is stored in the field
 * inherited from NSURLResponse.
 */
package com.velvovan.iPhoneToAndroid;

public class NSHTTPURLResponse extends NSURLResponse {
	private NSURL url;
	private NSDictionary headers;

	public NSHTTPURLResponse(NSURL url, int statusCode, NSDictionary headers) {
		this.url = url;
		this.statusCode = statusCode;
		this.headers = headers;
	}

	public NSURL URL() {
		return url;
	}

	public NSDictionary allHeaderFields() {
		return headers;
	}
}
