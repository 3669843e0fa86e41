// Stand-in for the cocos2d-android engine (org.cocos2d): keeps each node's running actions, steps those of running, unpaused nodes every frame and drops the ones that end.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
	private static CCActionManager sharedManager;
	private final LinkedHashMap<CCNode, Entry> targets = new LinkedHashMap<CCNode, Entry>();

	private static class Entry {
		final ArrayList<CCAction> actions = new ArrayList<CCAction>();
		boolean paused;
	}

	public static synchronized CCActionManager sharedManager() {
		if (sharedManager == null) sharedManager = new CCActionManager();
		return sharedManager;
	}

	public synchronized void addAction(CCAction action, CCNode node) {
		Entry e = targets.get(node);
		if (e == null) targets.put(node, e = new Entry());
		e.actions.add(action);
		action.start(node);
	}

	public synchronized void removeAllActions(CCNode node) {
		Entry e = targets.get(node);
		if (e != null) e.actions.clear();
	}

	public synchronized int numberOfRunningActionsInTarget(CCNode node) {
		Entry e = targets.get(node);
		return e == null ? 0 : e.actions.size();
	}

	public synchronized void pause(CCNode node) {
		Entry e = targets.get(node);
		if (e != null) e.paused = true;
	}

	public synchronized void resume(CCNode node) {
		Entry e = targets.get(node);
		if (e != null) e.paused = false;
	}

	/** One frame: steps the actions; an action that ends is stopped and removed in the same frame. */
	public void update(float dt) {
		ArrayList<CCNode> nodes;
		synchronized (this) { nodes = new ArrayList<CCNode>(targets.keySet()); }
		for (CCNode node : nodes) {
			Entry e;
			ArrayList<CCAction> list;
			synchronized (this) {
				e = targets.get(node);
				if (e == null || e.paused || !node.isRunning()) continue;
				list = new ArrayList<CCAction>(e.actions);
			}
			for (CCAction a : list) {
				synchronized (this) { if (!e.actions.contains(a)) continue; }
				a.step(dt);
				if (a.isDone()) {
					synchronized (this) { if (!e.actions.remove(a)) continue; }
					a.stop();
				}
			}
			synchronized (this) { if (e.actions.isEmpty() && targets.get(node) == e) targets.remove(node); }
		}
	}
}
