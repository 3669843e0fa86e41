package com.velvovan.iPhoneToAndroid;

import android.view.LayoutInflater;

/**
 * Owns a view. A modally presented controller's view is put on top of the window, and dismissing
 * takes it off again.
 */
public class UIViewController extends NSObject {
	public UIView view;
	public UIViewController modalViewController;
	public UIViewController parentViewController;

	public UIViewController() {
		view = UIView.make();
	}

	/** The view is the layout inflated from the resource id. */
	public UIViewController(int layoutId, NSBundle bundle) {
		view = new UIView(LayoutInflater.from(sharedActivity).inflate(layoutId, null));
	}

	public void viewDidLoad() {
	}

	public void viewDidUnload() {
	}

	public void presentModalViewController(UIViewController viewController, boolean animated) {
		modalViewController = viewController;
		viewController.parentViewController = this;
		UIWindow.getCurrentWindow().addSubview(viewController.view);
		viewController.viewDidLoad();
	}

	/** Dismisses the controller this one presents, or this one when it presents none. */
	public void dismissModalViewControllerAnimated(boolean animated) {
		UIViewController presented = (modalViewController != null) ? modalViewController : this;
		presented.view.removeFromSuperview();
		if (presented.parentViewController != null) {
			presented.parentViewController.modalViewController = null;
			presented.parentViewController = null;
		}
	}
}
