/*
 * A UIView whose Android view is a plain ImageView on the shared activity.
 */
package com.velvovan.iPhoneToAndroid;

import android.widget.ImageView;

public class UIImageView extends UIView {
	public UIImageView() {
		super(new ImageView(NSObject.sharedActivity));
	}
}
