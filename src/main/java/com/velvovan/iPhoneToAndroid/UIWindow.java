package com.velvovan.iPhoneToAndroid;

import android.widget.RelativeLayout;

/**
 * The activity's content view. Each time the layout gives it a new non-empty size it reports
 * isLayoutSizeUpdated and calls onWindowSizeUpdated on its activity, which lets the launch queue
 * run.
 */
public class UIWindow extends UIView {
	private static UIWindow currentWindow;
	private boolean bLayoutSizeUpdated = false;

	private UIWindow() {
		super(null);
		_view = new RelativeLayout(NSObject.sharedActivity) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				bLayoutSizeUpdated = w > 0 && h > 0;
				if (bLayoutSizeUpdated) {
					((Activity_iPhone) getContext()).onWindowSizeUpdated();
				}
			}
		};
	}

	/** The window of the running activity, made on first use. */
	public static UIWindow getCurrentWindow() {
		if (currentWindow == null) {
			currentWindow = new UIWindow();
		}
		return currentWindow;
	}

	public static void releaseCurrentWindow() {
		currentWindow = null;
	}

	public static boolean isWindowReleased() {
		return currentWindow == null;
	}

	public boolean isLayoutSizeUpdated() {
		return bLayoutSizeUpdated;
	}
}
