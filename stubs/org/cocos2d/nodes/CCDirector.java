// Stand-in for the cocos2d-android engine (org.cocos2d): the director; its frame loop runs on the main Looper (Handler.postDelayed at the animation interval), stepping actions and scheduled selectors with dt in seconds; it maps view pixels to the design screen size.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;
	private static CCDirector sharedDirector;

	private CCGLSurfaceView view;
	private CCScene runningScene;
	private CGSize screenSize;
	private float animationInterval = 1 / 60f;
	private boolean paused, looping;
	private long lastFrame;
	private Handler handler;
	private final ArrayList<Timer> updates = new ArrayList<Timer>(), timers = new ArrayList<Timer>();
	private final Runnable frame = new Runnable() {
		public void run() {
			if (!looping) return;
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			handler.postDelayed(this, Math.max(1, Math.round(animationInterval * 1000)));
			if (!paused && runningScene != null) tick(dt);
		}
	};

	public static synchronized CCDirector sharedDirector() {
		if (sharedDirector == null) sharedDirector = new CCDirector();
		return sharedDirector;
	}

	public void attachInView(CCGLSurfaceView v) {
		view = v;
		if (v.getContext() instanceof Activity) theApp = (Activity) v.getContext();
	}

	public void setDeviceOrientation(int orientation) {}
	public void setDisplayFPS(boolean show) {}
	public void setAnimationInterval(float seconds) { animationInterval = seconds; }
	public void setScreenSize(float w, float h) { screenSize = CGSize.make(w, h); }

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		startLoop();
	}

	public CCScene getRunningScene() { return runningScene; }

	public void pause() { paused = true; }
	public void resume() { paused = false; lastFrame = SystemClock.uptimeMillis(); }
	public void onPause() { looping = false; if (handler != null) handler.removeCallbacks(frame); }
	public void onResume() { startLoop(); }

	/** Stops the loop, cleans up the running scene and drops this director; sharedDirector() then makes a new one. */
	public void end() {
		onPause();
		if (runningScene != null) runningScene.cleanup();
		runningScene = null;
		synchronized (CCDirector.class) { if (sharedDirector == this) sharedDirector = null; }
	}

	private void startLoop() {
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		if (looping && handler.hasCallbacks(frame)) return;
		looping = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, Math.max(1, Math.round(animationInterval * 1000)));
	}

	// ---- sizes: the design size given by setScreenSize (else the view's), and the view in pixels
	public CGSize winSize() { return screenSize != null ? CGSize.make(screenSize.width, screenSize.height) : displaySize(); }
	public CGSize getScreenSize() { return winSize(); }

	/** Pixels per design point on each axis. */
	public CGPoint getUIScale() {
		CGSize d = displaySize(), w = winSize();
		return CGPoint.ccp(d.width / w.width, d.height / w.height);
	}

	/** The view's size in pixels (the display's until the view is laid out). */
	public CGSize displaySize() {
		if (view != null && view.getWidth() > 0) return CGSize.make(view.getWidth(), view.getHeight());
		if (theApp == null) return CGSize.zero();
		DisplayMetrics m = theApp.getResources().getDisplayMetrics();
		return CGSize.make(m.widthPixels, m.heightPixels);
	}

	/** View pixels (y down) to design points (y up). */
	public CGPoint convertToGL(CGPoint p) {
		CGSize d = displaySize(), w = winSize();
		return CGPoint.make(p.x * w.width / d.width, w.height - p.y * w.height / d.height);
	}

	/** Design points (y up) to view pixels (y down). */
	public CGPoint convertToUI(CGPoint p) {
		CGSize d = displaySize(), w = winSize();
		return CGPoint.make(p.x * d.width / w.width, (w.height - p.y) * d.height / w.height);
	}

	// ---- one frame: actions, then scheduleUpdate selectors, then interval selectors, of running nodes
	private void tick(float dt) {
		CCActionManager.sharedManager().update(dt);
		for (Timer t : snapshot(updates)) if (live(updates, t)) t.tick(dt);
		for (Timer t : snapshot(timers)) if (live(timers, t)) t.tick(dt);
	}

	private synchronized ArrayList<Timer> snapshot(ArrayList<Timer> l) { return new ArrayList<Timer>(l); }
	private synchronized boolean live(ArrayList<Timer> l, Timer t) { return l.contains(t) && t.node.isRunning(); }

	synchronized void schedule(CCNode node, String selector, float interval, boolean update) {
		for (Timer t : update ? updates : timers) if (t.node == node && t.selector.equals(selector)) { t.interval = interval; return; }
		Method m = null;
		for (Class<?> c = node.getClass(); c != null && m == null; c = c.getSuperclass())
			try { m = c.getDeclaredMethod(selector, float.class); } catch (NoSuchMethodException e) {}
		if (m == null) throw new IllegalArgumentException(node.getClass().getName() + " has no method " + selector + "(float)");
		m.setAccessible(true);
		(update ? updates : timers).add(new Timer(node, selector, interval, m));
	}

	synchronized void unschedule(CCNode node, String selector) { drop(updates, node, selector); drop(timers, node, selector); }
	synchronized void unscheduleAll(CCNode node) { unschedule(node, null); }

	private static void drop(ArrayList<Timer> l, CCNode node, String selector) {
		for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).node == node && (selector == null || l.get(i).selector.equals(selector))) l.remove(i);
	}

	private static class Timer {
		final CCNode node; final String selector; final Method method;
		float interval, elapsed;

		Timer(CCNode n, String s, float i, Method m) { node = n; selector = s; interval = i; method = m; }

		void tick(float dt) {
			elapsed += dt;
			if (elapsed < interval) return;
			float e = elapsed;
			elapsed = 0;
			try {
				method.invoke(node, e);
			} catch (InvocationTargetException x) {
				throw x.getCause() instanceof RuntimeException ? (RuntimeException) x.getCause() : new RuntimeException(x.getCause());
			} catch (IllegalAccessException x) {
				throw new RuntimeException(x);
			}
		}
	}
}
