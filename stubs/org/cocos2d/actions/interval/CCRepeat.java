// Stand-in for the cocos2d-android engine (org.cocos2d): runs an action a number of times in a row as one action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCAction {
	private final CCAction inner;
	private final int times;
	private int done;

	private CCRepeat(CCAction a, int n) { super(a.getDuration() * n); inner = a; times = n; }

	public static CCRepeat action(CCAction a, int times) { return new CCRepeat(a, times); }

	@Override public void start(CCNode node) { super.start(node); done = 0; inner.start(node); }

	@Override public void update(float t) {
		float e = t >= 1 ? duration : t * duration, d = inner.getDuration();
		while (done < times && (d <= 0 || e >= (done + 1) * d)) {
			inner.update(1);
			inner.stop();
			if (++done < times) inner.start(target);
		}
		if (done < times) inner.update((e - done * d) / d);
	}
}
