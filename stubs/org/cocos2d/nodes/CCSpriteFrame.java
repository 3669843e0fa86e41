// Stand-in for the cocos2d-android engine (org.cocos2d): a frame a sprite can show, a texture and the rectangle of it used.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
	final CCTexture2D texture;
	final CGRect rect;

	CCSpriteFrame(CCTexture2D texture, CGRect rect) { this.texture = texture; this.rect = rect; }

	static CCSpriteFrame whole(CCTexture2D t) {
		CGSize s = t.getContentSize();
		return new CCSpriteFrame(t, CGRect.make(0, 0, s.width, s.height));
	}
}
