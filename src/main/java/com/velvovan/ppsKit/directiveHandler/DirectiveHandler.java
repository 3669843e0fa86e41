package com.velvovan.ppsKit.directiveHandler;

import com.velvovan.iPhoneToAndroid.NSDictionary;

/** Turns one server directive into data-store entries, or null when the directive is not its kind. */
public interface DirectiveHandler {
	NSDictionary processDirective(int uid, String jsonData);
}
