// Stand-in for the cocos2d-android engine (org.cocos2d): a named list of sprite frames shown one per delay.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class CCAnimation {
	private final String name;
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	private CCAnimation(String name, float delay) { this.name = name; this.delay = delay; }

	public static CCAnimation animation(String name, float delay) { return new CCAnimation(name, delay); }

	/** Adds the whole image at an asset path (e.g. Utilities.getPathForResource(file)) as the next frame. */
	public void addFrame(String path) { frames.add(CCSpriteFrame.whole(CCTexture2D.textureWithAsset(path))); }

	public ArrayList<CCSpriteFrame> frames() { return frames; }
	public String name() { return name; }
	public float delay() { return delay; }
}
