// Stand-in for the cocos2d-android engine (org.cocos2d): turns a node by an angle (degrees, clockwise) over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCAction {
	private final float angle;
	private float from;

	private CCRotateBy(float d, float a) { super(d); angle = a; }

	public static CCRotateBy action(float d, float a) { return new CCRotateBy(d, a); }

	@Override public void start(CCNode node) { super.start(node); from = node.getRotation(); }
	@Override public void update(float t) { target.setRotation(from + angle * t); }
}
