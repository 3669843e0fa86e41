package com.velvovan.iPhoneToAndroid;

/** Requests are made with HttpURLConnection on their own thread, so a connection has nothing running to cancel. */
public class NSURLConnection {
	public void cancel() {
	}
}
