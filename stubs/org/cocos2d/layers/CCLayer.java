// Stand-in for the cocos2d-android engine (org.cocos2d): a screen-sized node that can take touches (CCGLSurfaceView hands them to touch-enabled layers; true means handled).
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled, isAccelerometerEnabled;

	public CCLayer() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public boolean isTouchEnabled() { return isTouchEnabled; }
	public void setIsTouchEnabled(boolean enabled) { isTouchEnabled = enabled; }
	public void setIsAccelerometerEnabled(boolean enabled) { isAccelerometerEnabled = enabled; }

	public boolean ccTouchesBegan(MotionEvent event) { return false; }
	public boolean ccTouchesMoved(MotionEvent event) { return false; }
	public boolean ccTouchesEnded(MotionEvent event) { return false; }
	public boolean ccTouchesCancelled(MotionEvent event) { return false; }
}
