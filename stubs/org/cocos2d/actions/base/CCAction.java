// Stand-in for the cocos2d-android engine (org.cocos2d): the base of timed actions; step adds dt to the elapsed time and calls update with the fraction done (0..1).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected float duration, elapsed;
	private int tag;

	protected CCAction(float duration) { this.duration = duration; }

	public void setTag(int tag) { this.tag = tag; }
	public float getDuration() { return duration; }

	public void start(CCNode node) { target = node; elapsed = 0; }
	public void step(float dt) { elapsed += dt; update(duration > 0 ? Math.min(1, elapsed / duration) : 1); }
	public boolean isDone() { return elapsed >= duration; }
	/** Sets the target to the state at fraction t of the action. */
	public void update(float t) {}
	public void stop() {}
}
