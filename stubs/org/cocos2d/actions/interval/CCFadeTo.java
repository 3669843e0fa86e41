// Stand-in for the cocos2d-android engine (org.cocos2d): changes a node's opacity (CCRGBAProtocol) to a value over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeTo extends CCAction {
	private final int to;
	private int from;

	private CCFadeTo(float d, int opacity) { super(d); to = opacity; }

	public static CCFadeTo action(float d, int opacity) { return new CCFadeTo(d, opacity); }

	@Override public void start(CCNode node) { super.start(node); if (node instanceof CCRGBAProtocol) from = ((CCRGBAProtocol) node).getOpacity(); }
	@Override public void update(float t) { if (target instanceof CCRGBAProtocol) ((CCRGBAProtocol) target).setOpacity((int) (from + (to - from) * t)); }
}
