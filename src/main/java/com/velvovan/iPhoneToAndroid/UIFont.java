/*
 * Names a font and its size. typeface asks Android for the family of that name in normal style.
 */
package com.velvovan.iPhoneToAndroid;

import android.graphics.Typeface;

public class UIFont {
	public String fontName;
	public int pointSize;

	public static UIFont fontWithName(String fontName, int pointSize) {
		UIFont font = new UIFont();
		font.fontName = fontName;
		font.pointSize = pointSize;
		return font;
	}

	Typeface typeface() {
		return Typeface.create(fontName, Typeface.NORMAL);
	}
}
