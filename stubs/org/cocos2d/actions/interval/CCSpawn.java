// Stand-in for the cocos2d-android engine (org.cocos2d): runs actions side by side as one action lasting as long as the longest.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCAction {
	private final CCAction[] actions;
	private boolean[] ended;

	private CCSpawn(CCAction[] a) {
		super(0);
		for (CCAction x : a) duration = Math.max(duration, x.getDuration());
		actions = a;
	}

	public static CCSpawn actions(CCAction first, CCAction... rest) {
		CCAction[] a = new CCAction[rest.length + 1];
		a[0] = first;
		System.arraycopy(rest, 0, a, 1, rest.length);
		return new CCSpawn(a);
	}

	@Override public void start(CCNode node) {
		super.start(node);
		ended = new boolean[actions.length];
		for (CCAction a : actions) a.start(node);
	}

	@Override public void update(float t) {
		float e = t >= 1 ? duration : t * duration;
		for (int i = 0; i < actions.length; i++) {
			if (ended[i]) continue;
			float d = actions[i].getDuration(), u = d > 0 ? Math.min(1, e / d) : 1;
			actions[i].update(u);
			if (u >= 1) { actions[i].stop(); ended[i] = true; }
		}
	}
}
