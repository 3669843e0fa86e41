// Stand-in for the cocos2d-android engine (org.cocos2d): a node showing an image asset; its content size is the image's pixel size; it keeps opacity, colour and named animations.
package org.cocos2d.nodes;

import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
	private CCTexture2D texture;
	private CGRect rect = CGRect.make(0, 0, 0, 0);
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccWHITE;
	private boolean opacityModifyRGB = true;
	private final HashMap<String, CCAnimation> animations = new HashMap<String, CCAnimation>();

	public CCSprite() { setAnchorPoint(0.5f, 0.5f); }

	/** A sprite of the image at an asset path, e.g. "images-hd/btn_BG.png". */
	public static CCSprite sprite(String path) { return sprite(CCSpriteFrame.whole(CCTexture2D.textureWithAsset(path))); }

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite s = new CCSprite();
		s.setDisplayFrame(frame);
		return s;
	}

	/** Shows a frame: its texture, and its rectangle as texture rect and content size. */
	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.texture;
		setTextureRect(frame.rect);
	}

	public CCSpriteFrame displayedFrame() { return new CCSpriteFrame(texture, getTextureRect()); }

	void setTextureRect(CGRect r) {
		rect = CGRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
		setContentSize(r.size);
	}

	/** The image shown (null for labels). */
	public CCTexture2D getTexture() { return texture; }
	public CGRect getTextureRect() { return CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height); }

	public void addAnimation(CCAnimation a) { animations.put(a.name(), a); }
	public CCAnimation animationByName(String name) { return animations.get(name); }

	public int getOpacity() { return opacity; }
	public void setOpacity(int o) { opacity = o; }
	public ccColor3B getColor() { return color; }
	public void setColor(ccColor3B c) { color = c; }
	public void setOpacityModifyRGB(boolean m) { opacityModifyRGB = m; }
	public boolean doesOpacityModifyRGB() { return opacityModifyRGB; }
}
