package com.dalmevia.prettyPetSalon;

import android.content.Intent;
import android.net.Uri;

import com.velvovan.iPhoneToAndroid.UIViewController;

/**
 * Shows a web page; on Android the page opens in the device's browser.
 */
public class WebBrowserViewController extends UIViewController {

	public void loadURL(String url) {
		sharedActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
