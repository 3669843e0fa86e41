/*
 * Holds a color as four float components and turns them into Android's packed ARGB int.
 */
package com.velvovan.iPhoneToAndroid;

import android.graphics.Color;

/** Components from 0 to 1, as on iOS. */
public class UIColor {
	public float red, green, blue, alpha;

	public UIColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public static UIColor clearColor() {
		return new UIColor(0, 0, 0, 0);
	}

	public static UIColor whiteColor() {
		return new UIColor(1, 1, 1, 1);
	}

	/**
	 * Each component is scaled to 0–255 and rounded, so 0.5 gives Math.round(127.5) = 128 and
	 * whiteColor gives 0xFFFFFFFF.
	 */
	int argb() {
		return Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
	}
}
