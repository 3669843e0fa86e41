package com.dalmevia.prettyPetSalon;

import android.util.Log;

import com.velvovan.iPhoneToAndroid.UIViewController;

/**
 * Plays the intro movie, then calls the target's method by name. This port ships no movie, so the
 * movie ends as soon as the controller is shown.
 */
public class MoviePlayerViewController extends UIViewController {

	Object mTarget;
	String mFinishedMethod;

	public void setMovieFinishedCallBackTarget(Object target, String methodName) {
		mTarget = target;
		mFinishedMethod = methodName;
	}

	@Override
	public void viewDidLoad() {
		super.viewDidLoad();
		dismissModalViewControllerAnimated(false);
		if (mTarget != null) {
			try {
				mTarget.getClass().getMethod(mFinishedMethod).invoke(mTarget);
			} catch (Exception e) {
				Log.e("MoviePlayer", "finish callback " + mFinishedMethod + ": " + e);
			}
		}
	}
}
