package com.velvovan.cocos2DiPhoneToAndroid;

import android.view.MotionEvent;

import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITouch;
import com.velvovan.iPhoneToAndroid.UIWindow;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

/**
 * A layer that gets its touches the iOS way: the engine's MotionEvent becomes an NSSet of UITouch
 * (view pixels, origin top left) and a UIEvent, passed to ccTouchesBegan/Moved/Ended/Cancelled(NSSet,
 * UIEvent). A touch that begins within DOUBLE_TAP_TIME ms of the last one counts one more tap.
 */
public class CCLayer_iPhone extends CCLayer {
	private static final long DOUBLE_TAP_TIME = 300;
	private static long lastTouchDownTime = -DOUBLE_TAP_TIME;
	private static int tapCount = 0;

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		tapCount = (event.getEventTime() - lastTouchDownTime < DOUBLE_TAP_TIME) ? tapCount + 1 : 1;
		lastTouchDownTime = event.getEventTime();
		return ccTouchesBegan(touchesOf(event), new UIEvent());
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return ccTouchesMoved(touchesOf(event), new UIEvent());
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return ccTouchesEnded(touchesOf(event), new UIEvent());
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesCancelled(touchesOf(event), new UIEvent());
	}

	public boolean ccTouchesBegan(NSSet touches, UIEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(NSSet touches, UIEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(NSSet touches, UIEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(NSSet touches, UIEvent event) {
		return false;
	}

	/** A move carries every finger; the other actions only the finger that acted. */
	private static NSSet touchesOf(MotionEvent event) {
		ArrayList<UITouch> touches = new ArrayList<UITouch>();
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE || i == event.getActionIndex()) {
				touches.add(new UITouch(CGPoint.make(event.getX(i), event.getY(i)), tapCount, UIWindow.getCurrentWindow()));
			}
		}
		return new NSSet(touches);
	}
}
