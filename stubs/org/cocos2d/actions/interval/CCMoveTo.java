// Stand-in for the cocos2d-android engine (org.cocos2d): moves a node to a position over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private final float toX, toY;
	private CGPoint from;

	private CCMoveTo(float d, CGPoint p) { super(d); toX = p.x; toY = p.y; }

	public static CCMoveTo action(float d, CGPoint p) { return new CCMoveTo(d, p); }

	@Override public void start(CCNode node) { super.start(node); from = node.getPosition(); }
	@Override public void update(float t) { target.setPosition(from.x + (toX - from.x) * t, from.y + (toY - from.y) * t); }
}
