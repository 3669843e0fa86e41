// Stand-in for the cocos2d-android engine (org.cocos2d): the game's view; it sets no renderer, so no GL thread starts, and it hands its touches to the touch-enabled layers of the running scene, topmost first, until one returns true.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) { super(context); }

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		if (scene == null) return true;
		ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
		collect(scene, layers);
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer l = layers.get(i);
			boolean handled;
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_POINTER_DOWN: handled = l.ccTouchesBegan(e); break;
			case MotionEvent.ACTION_MOVE: handled = l.ccTouchesMoved(e); break;
			case MotionEvent.ACTION_UP: case MotionEvent.ACTION_POINTER_UP: handled = l.ccTouchesEnded(e); break;
			case MotionEvent.ACTION_CANCEL: handled = l.ccTouchesCancelled(e); break;
			default: return true;
			}
			if (handled) break;
		}
		return true;
	}

	// Draw order: children below zero, the node, then the other children (each list sorted by z, then by adding).
	private static void collect(CCNode n, ArrayList<CCLayer> out) {
		ArrayList<CCNode> c = n.getChildren();
		int i = 0;
		for (; i < c.size() && c.get(i).getZOrder() < 0; i++) collect(c.get(i), out);
		if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled()) out.add((CCLayer) n);
		for (; i < c.size(); i++) collect(c.get(i), out);
	}
}
