package com.velvovan.iPhoneToAndroid;

import org.cocos2d.types.CGPoint;

/** One finger: its place in view pixels (origin top left) and how many quick taps it ends. */
public class UITouch {
	private CGPoint location;
	private int tapCount;
	private UIView view;

	public UITouch(CGPoint location, int tapCount, UIView view) {
		this.location = location;
		this.tapCount = tapCount;
		this.view = view;
	}

	public CGPoint locationInView(UIView view) {
		return CGPoint.make(location.x, location.y);
	}

	public int tapCount() {
		return tapCount;
	}

	public UIView view() {
		return view;
	}
}
