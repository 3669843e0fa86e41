// Stand-in for the cocos2d-android engine (org.cocos2d): fades a node (CCRGBAProtocol) from opacity 0 to 255 over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeIn extends CCAction {
	private CCFadeIn(float d) { super(d); }

	public static CCFadeIn action(float d) { return new CCFadeIn(d); }

	@Override public void update(float t) { if (target instanceof CCRGBAProtocol) ((CCRGBAProtocol) target).setOpacity((int) (255 * t)); }
}
