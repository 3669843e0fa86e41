// Stand-in for the cocos2d-android engine (org.cocos2d): a rectangle (origin at bottom-left) and its tests.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	private CGRect(float x, float y, float w, float h) { origin = CGPoint.make(x, y); size = CGSize.make(w, h); }

	public static CGRect make(float x, float y, float w, float h) { return new CGRect(x, y, w, h); }
	public static float maxX(CGRect r) { return r.origin.x + r.size.width; }
	public static float maxY(CGRect r) { return r.origin.y + r.size.height; }
	public static boolean containsPoint(CGRect r, CGPoint p) { return r.contains(p.x, p.y); }

	public boolean contains(float x, float y) {
		return x >= origin.x && y >= origin.y && x < maxX(this) && y < maxY(this);
	}
}
