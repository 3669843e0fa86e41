// Stand-in for the cocos2d-android engine (org.cocos2d): the scene-graph node (children by z order, transform, node-space conversions, actions and scheduled selectors); it draws nothing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private int zOrder;
	private boolean visible = true;
	private final CGPoint position = CGPoint.zero(), anchorPoint = CGPoint.zero();
	private final CGSize contentSize = CGSize.zero();
	private float scaleX = 1, scaleY = 1, rotation;
	/** False for layers and scenes: their anchor point is not subtracted from the position. */
	protected boolean isRelativeAnchorPoint_ = true;

	public CCNode() {}

	public static CCNode node() { return new CCNode(); }

	// ---- tree
	public CCNode addChild(CCNode child) { return addChild(child, child.zOrder); }

	public CCNode addChild(CCNode child, int z) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) i--;
		children.add(i, child);
		child.zOrder = z;
		child.parent = this;
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.contains(child)) return;
		if (cleanup) child.cleanup();
		child.parent = null;
		children.remove(child);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null) parent.removeChild(this, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children)) {
			if (cleanup) c.cleanup();
			c.parent = null;
		}
		children.clear();
	}

	/** Stops this node's actions and selectors, and those of its children. */
	public void cleanup() {
		stopAllActions();
		CCDirector.sharedDirector().unscheduleAll(this);
		for (CCNode c : new ArrayList<CCNode>(children)) c.cleanup();
	}

	/** The children in draw order (z order, then order of adding); the live list. */
	public ArrayList<CCNode> getChildren() { return children; }
	public CCNode getParent() { return parent; }
	public int getZOrder() { return zOrder; }

	/** True while the node hangs in the director's running scene. */
	public final boolean isRunning() {
		CCNode n = this;
		while (n.parent != null) n = n.parent;
		return n == CCDirector.sharedDirector().getRunningScene();
	}

	// ---- properties
	public boolean getVisible() { return visible; }
	public void setVisible(boolean v) { visible = v; }
	public CGPoint getPosition() { return CGPoint.make(position.x, position.y); }
	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }
	public void setPosition(float x, float y) { position.x = x; position.y = y; }
	public CGPoint getAnchorPoint() { return CGPoint.make(anchorPoint.x, anchorPoint.y); }
	public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }
	public void setAnchorPoint(float x, float y) { anchorPoint.x = x; anchorPoint.y = y; }
	public CGSize getContentSize() { return CGSize.make(contentSize.width, contentSize.height); }
	public void setContentSize(CGSize s) { contentSize.width = s.width; contentSize.height = s.height; }
	public float getScaleX() { return scaleX; }
	public float getScaleY() { return scaleY; }
	public void setScale(float s) { scaleX = scaleY = s; }
	public void setScaleX(float s) { scaleX = s; }
	public void setScaleY(float s) { scaleY = s; }
	public float getRotation() { return rotation; }
	public void setRotation(float degrees) { rotation = degrees; }

	// ---- transforms: {a, b, c, d, tx, ty} maps (x, y) to (a*x + c*y + tx, b*x + d*y + ty)
	private float[] toParent() {
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		float px = position.x, py = position.y;
		if (!isRelativeAnchorPoint_) { px += ax; py += ay; }
		double r = -Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		return new float[] { a, b, c, d, px - a * ax - c * ay, py - b * ax - d * ay };
	}

	private float[] toWorld() {
		float[] m = toParent();
		for (CCNode p = parent; p != null; p = p.parent) {
			float[] n = p.toParent();
			m = new float[] { n[0] * m[0] + n[2] * m[1], n[1] * m[0] + n[3] * m[1], n[0] * m[2] + n[2] * m[3],
					n[1] * m[2] + n[3] * m[3], n[0] * m[4] + n[2] * m[5] + n[4], n[1] * m[4] + n[3] * m[5] + n[5] };
		}
		return m;
	}

	private CGRect bounds(float[] m) {
		float w = contentSize.width, h = contentSize.height;
		float[] xs = { m[4], m[0] * w + m[4], m[2] * h + m[4], m[0] * w + m[2] * h + m[4] };
		float[] ys = { m[5], m[1] * w + m[5], m[3] * h + m[5], m[1] * w + m[3] * h + m[5] };
		float x0 = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3])), x1 = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		float y0 = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3])), y1 = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return CGRect.make(x0, y0, x1 - x0, y1 - y0);
	}

	/** The content rectangle in the parent's space. */
	public CGRect getBoundingBox() { return bounds(toParent()); }

	/** The content rectangle in world (GL, design) space, through all parents' transforms. */
	public CGRect worldBoundingBox() { return bounds(toWorld()); }

	public CGPoint convertToWorldSpace(CGPoint p) {
		float[] m = toWorld();
		return CGPoint.make(m[0] * p.x + m[2] * p.y + m[4], m[1] * p.x + m[3] * p.y + m[5]);
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		float[] m = toWorld();
		float det = m[0] * m[3] - m[1] * m[2], x = p.x - m[4], y = p.y - m[5];
		return CGPoint.make((m[3] * x - m[2] * y) / det, (m[0] * y - m[1] * x) / det);
	}

	public CGPoint convertTouchToNodeSpace(MotionEvent e) {
		return convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(e.getX(), e.getY())));
	}

	/** Like convertTouchToNodeSpace, relative to the anchor point. */
	public CGPoint convertTouchToNodeSpaceAR(MotionEvent e) {
		CGPoint p = convertTouchToNodeSpace(e);
		p.x -= anchorPoint.x * contentSize.width;
		p.y -= anchorPoint.y * contentSize.height;
		return p;
	}

	// ---- actions
	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this);
		return action;
	}

	public void stopAllActions() { CCActionManager.sharedManager().removeAllActions(this); }

	/** Actions started on this node that have not ended; a sequence counts as one until its last step ends. */
	public int numberOfRunningActions() { return CCActionManager.sharedManager().numberOfRunningActionsInTarget(this); }

	// ---- selectors: the named method taking (float dt), dt in seconds, called while the node is running
	public void scheduleUpdate() { CCDirector.sharedDirector().schedule(this, "update", 0, true); }
	public void schedule(String selector) { schedule(selector, 0); }
	public void schedule(String selector, float interval) { CCDirector.sharedDirector().schedule(this, selector, interval, false); }
	public void unschedule(String selector) { CCDirector.sharedDirector().unschedule(this, selector); }
}
