package com.velvovan.iPhoneToAndroid;

import android.os.Handler;
import android.os.Looper;

public class NSObject {
	/** The running activity; every kit class that needs a Context or the UI thread uses it. */
	public static Activity_iPhone sharedActivity;

	/**
	 * Returns true when called on the UI thread, so the caller goes on with its work. Otherwise the
	 * invocation is posted to the UI thread, where it calls its method again by name, and false is
	 * returned so the caller stops here.
	 */
	public static boolean uiThreadCheck(NSInvocationOperation invocation) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return true;
		}
		new Handler(Looper.getMainLooper()).post(invocation::invoke);
		return false;
	}
}
