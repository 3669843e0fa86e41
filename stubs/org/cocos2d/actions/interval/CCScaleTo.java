// Stand-in for the cocos2d-android engine (org.cocos2d): scales a node (both axes) to a value over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
	private final float to;
	private float fromX, fromY;

	private CCScaleTo(float d, float s) { super(d); to = s; }

	public static CCScaleTo action(float d, float s) { return new CCScaleTo(d, s); }

	@Override public void start(CCNode node) { super.start(node); fromX = node.getScaleX(); fromY = node.getScaleY(); }
	@Override public void update(float t) { target.setScaleX(fromX + (to - fromX) * t); target.setScaleY(fromY + (to - fromY) * t); }
}
