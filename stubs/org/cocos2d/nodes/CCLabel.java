// Stand-in for the cocos2d-android engine (org.cocos2d): a text label; it keeps its text, font name (need not be an asset) and size; without dimensions its content size is estimated (0.6 x font size per character wide, font size high).
package org.cocos2d.nodes;

import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment { LEFT, CENTER, RIGHT }

	private final CGSize dimensions;
	private final TextAlignment alignment;
	private final String fontName;
	private final float fontSize;
	private String string;

	protected CCLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, float fontSize) {
		this.dimensions = CGSize.make(dimensions.width, dimensions.height);
		this.alignment = alignment;
		this.fontName = fontName;
		this.fontSize = fontSize;
		setString(text);
	}

	public static CCLabel makeLabel(String text, CGSize dimensions, TextAlignment alignment, String fontName, int fontSize) {
		return new CCLabel(text, dimensions, alignment, fontName, fontSize);
	}

	public void setString(String text) {
		string = text;
		float w = dimensions.width > 0 ? dimensions.width : (float) Math.ceil(text.length() * fontSize * 0.6f);
		float h = dimensions.height > 0 ? dimensions.height : fontSize;
		setTextureRect(CGRect.make(0, 0, w, h));
	}

	public String getString() { return string; }
}
