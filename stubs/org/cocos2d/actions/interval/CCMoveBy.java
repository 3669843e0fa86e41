// Stand-in for the cocos2d-android engine (org.cocos2d): moves a node by an offset over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCAction {
	private final float dx, dy;
	private CGPoint from;

	private CCMoveBy(float d, CGPoint p) { super(d); dx = p.x; dy = p.y; }

	public static CCMoveBy action(float d, CGPoint p) { return new CCMoveBy(d, p); }

	@Override public void start(CCNode node) { super.start(node); from = node.getPosition(); }
	@Override public void update(float t) { target.setPosition(from.x + dx * t, from.y + dy * t); }
}
