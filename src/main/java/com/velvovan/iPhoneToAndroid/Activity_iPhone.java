package com.velvovan.iPhoneToAndroid;

import android.app.Activity;
import android.os.Bundle;

public class Activity_iPhone extends Activity {
	/** Read by onBackPressed: while false the back button is ignored. */
	public boolean backButtonEnable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NSObject.sharedActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		NSObject.sharedActivity = this;
	}

	public void setBackButtonEnable(boolean enable) {
		backButtonEnable = enable;
	}

	/** Called by UIWindow each time its view has been laid out with a new, non-empty size. */
	public void onWindowSizeUpdated() {
	}
}
