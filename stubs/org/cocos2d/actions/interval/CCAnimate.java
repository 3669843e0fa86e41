// Stand-in for the cocos2d-android engine (org.cocos2d): shows an animation's frames on a sprite, one per delay, then puts the sprite's first frame back.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCAction {
	private final CCAnimation animation;
	private CCSpriteFrame original;

	private CCAnimate(CCAnimation a) { super(a.frames().size() * a.delay()); animation = a; }

	public static CCAnimate action(CCAnimation a) { return new CCAnimate(a); }

	@Override public void start(CCNode node) { super.start(node); original = ((CCSprite) node).displayedFrame(); }

	@Override public void update(float t) {
		ArrayList<CCSpriteFrame> f = animation.frames();
		((CCSprite) target).setDisplayFrame(f.get(Math.min(f.size() - 1, (int) (t * f.size()))));
	}

	@Override public void stop() { ((CCSprite) target).setDisplayFrame(original); }
}
