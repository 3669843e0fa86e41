// Stand-in for the cocos2d-android engine (org.cocos2d): changes a node's colour (CCRGBAProtocol) to a colour over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCAction {
	private final ccColor3B to;
	private ccColor3B from;

	private CCTintTo(float d, ccColor3B c) { super(d); to = c; }

	public static CCTintTo action(float d, ccColor3B c) { return new CCTintTo(d, c); }

	/**
	 * A node that does not implement CCRGBAProtocol is skipped here, in both start and update,
	 * where cocos2d-android's CCTintTo casts and throws.
	 */
	@Override public void start(CCNode node) { super.start(node); if (node instanceof CCRGBAProtocol) from = ((CCRGBAProtocol) node).getColor(); }

	@Override public void update(float t) {
		if (target instanceof CCRGBAProtocol)
			((CCRGBAProtocol) target).setColor(ccColor3B.ccc3((int) (from.r + (to.r - from.r) * t), (int) (from.g + (to.g - from.g) * t), (int) (from.b + (to.b - from.b) * t)));
	}
}
