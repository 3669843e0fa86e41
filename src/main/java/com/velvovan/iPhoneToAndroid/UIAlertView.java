package com.velvovan.iPhoneToAndroid;

import android.app.Activity;
import android.app.AlertDialog;

/** A message with one button, shown as an AlertDialog on the UI thread from any thread. */
public class UIAlertView {
	private String title;
	private String message;
	private String cancelButtonTitle;

	public UIAlertView(String title, String message, Object delegate, String cancelButtonTitle) {
		this.title = title;
		this.message = message;
		this.cancelButtonTitle = cancelButtonTitle;
	}

	public void show() {
		final Activity activity = NSObject.sharedActivity;
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(cancelButtonTitle, null).show());
	}
}
