package com.dalmevia.prettyPetSalon.common;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;

/**
 * A layer whose ccTouchesBegan sets _touching when it takes a touch: the touch is then taken to
 * its end, so nothing under the layer sees half of it.
 */
public class CCTouchHoldingLayer extends CCLayer {
	protected boolean _touching = false;

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return _touching;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean touching = _touching;
		_touching = false;
		return touching;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return ccTouchesEnded(event);
	}
}
