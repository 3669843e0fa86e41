/*
 * A spinner made with NSObject.sharedActivity as its Context, so that field must be set before
 * construction. The constructor hides it, and startAnimating shows it.
 */
package com.velvovan.iPhoneToAndroid;

import android.view.View;
import android.widget.ProgressBar;

/** An indeterminate ProgressBar, hidden until startAnimating. */
public class UIActivityIndicatorView extends UIView {
	public UIActivityIndicatorView() {
		super(new ProgressBar(NSObject.sharedActivity));
		((ProgressBar) _view).setIndeterminate(true);
		// INVISIBLE, not GONE, so the hidden spinner keeps its place in the layout.
		_view.setVisibility(View.INVISIBLE);
	}

	public void startAnimating() {
		_view.setVisibility(View.VISIBLE);
	}
}
