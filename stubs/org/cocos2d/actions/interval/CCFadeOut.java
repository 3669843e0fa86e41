// Stand-in for the cocos2d-android engine (org.cocos2d): fades a node (CCRGBAProtocol) from opacity 255 to 0 over a time.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeOut extends CCAction {
	private CCFadeOut(float d) { super(d); }

	public static CCFadeOut action(float d) { return new CCFadeOut(d); }

	@Override public void update(float t) { if (target instanceof CCRGBAProtocol) ((CCRGBAProtocol) target).setOpacity((int) (255 * (1 - t))); }
}
