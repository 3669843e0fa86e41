package com.dalmevia.prettyPetSalon.common;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A dial the player turns by dragging around its centre. mTheta is the angle turned so far in
 * radians, clockwise, over as many turns as the drags add up to, and stays within min_theta and
 * max_theta. The rotator image is turned to match.
 */
public class CCDragRotator extends CCLayer {

	public double mTheta = 0;
	public double min_theta = 0;
	public double max_theta = 0;

	CCSprite mRotator;
	CGPoint mCenter = CGPoint.zero();
	boolean mDragging = false;
	double mLastAngle;

	public CCDragRotator() {
		setIsTouchEnabled(true);
	}

	/**
	 * The image turns about `anchor` (a fraction of its size), which setRotatorCenter places.
	 */
	public void loadRotatorImage(String path, CGPoint anchor) {
		if (mRotator != null)
			mRotator.removeFromParentAndCleanup(true);
		mRotator = CCSprite.sprite(path);
		mRotator.setAnchorPoint(anchor);
		mRotator.setPosition(mCenter);
		addChild(mRotator);
	}

	public void setRotatorCenter(CGPoint center) {
		mCenter = center;
		if (mRotator != null)
			mRotator.setPosition(center);
	}

	double angleOf(MotionEvent event) {
		CGPoint pt = convertTouchToNodeSpace(event);
		return Math.atan2(pt.y - mCenter.y, pt.x - mCenter.x);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		mDragging = false;
		if (mRotator == null || !getVisible())
			return false;
		CGPoint pt = convertTouchToNodeSpace(event);
		CGSize size = mRotator.getContentSize();
		// Taken within the rotator's length of the centre.
		double reach = Math.max(size.width, size.height);
		if (Math.hypot(pt.x - mCenter.x, pt.y - mCenter.y) > reach)
			return false;
		mDragging = true;
		mLastAngle = angleOf(event);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!mDragging)
			return false;
		double angle = angleOf(event);
		double delta = angle - mLastAngle;
		// The short way round: a move never turns the dial more than half a turn.
		if (delta > Math.PI)
			delta -= 2 * Math.PI;
		else if (delta < -Math.PI)
			delta += 2 * Math.PI;
		mLastAngle = angle;
		// Counter-clockwise angles grow, the dial counts clockwise.
		mTheta = Math.max(min_theta, Math.min(max_theta, mTheta - delta));
		mRotator.setRotation((float) Math.toDegrees(mTheta));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!mDragging)
			return false;
		ccTouchesMoved(event);
		mDragging = false;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		boolean wasDragging = mDragging;
		mDragging = false;
		return wasDragging;
	}
}
