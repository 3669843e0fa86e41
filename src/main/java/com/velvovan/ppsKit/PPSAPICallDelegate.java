package com.velvovan.ppsKit;

import com.velvovan.iPhoneToAndroid.NSError;

/** Told how an APICall ended; the call is passed as an Object. */
public interface PPSAPICallDelegate {
	void PPSAPICallSucceed(Object call, String data);

	void PPSAPICallFailed(Object call, NSError error);
}
