// Stand-in for the cocos2d-android engine (org.cocos2d): runs actions one after another as one action; each ends (update(1), stop) before the next starts.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	private int current;
	private float begin;

	private CCSequence(CCAction[] a) {
		super(0);
		for (CCAction x : a) duration += x.getDuration();
		actions = a;
	}

	public static CCSequence actions(CCAction first, CCAction... rest) {
		CCAction[] a = new CCAction[rest.length + 1];
		a[0] = first;
		System.arraycopy(rest, 0, a, 1, rest.length);
		return new CCSequence(a);
	}

	@Override public void start(CCNode node) {
		super.start(node);
		current = 0;
		begin = 0;
		actions[0].start(node);
	}

	@Override public void update(float t) {
		float e = t >= 1 ? duration : t * duration;
		while (current < actions.length) {
			CCAction a = actions[current];
			float d = a.getDuration();
			if (e < begin + d) { a.update((e - begin) / d); return; }
			a.update(1);
			a.stop();
			begin += d;
			if (++current < actions.length) actions[current].start(target);
		}
	}
}
