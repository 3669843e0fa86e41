package com.velvovan.graphic;

import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Sprite and label helpers. What createSprite and createLabel make is added to the parent at the
 * given place and z but starts hidden: the caller shows it with setVisible(true).
 */
public class GraphicEngine {
	public static final String FONT = "Helvetica";
	public static final String BOLD_FONT = "Helvetica-Bold";

	/** The image is a bare file name, looked up in images/ or images-hd/. */
	public static CCSprite createSprite(String fileName, float x, float y, CCNode parent, float z) {
		CCSprite sprite = CCSprite.sprite(Utilities.getPathForResource(fileName));
		sprite.setPosition(x, y);
		sprite.setVisible(false);
		parent.addChild(sprite, (int) z);
		return sprite;
	}

	public static void preloadSprite(String fileName) {
		CCSprite.sprite(Utilities.getPathForResource(fileName));
	}

	public static CCLabel_iPhone createLabel(String text, float x, float y, CCNode parent, float z, int fontSize) {
		return addLabel(CCLabel_iPhone.makeLabel(text, FONT, fontSize), x, y, parent, z);
	}

	/** The last argument is the number of lines the label keeps room for, centred on (x, y). */
	public static CCLabel_iPhone createLabel(String text, float x, float y, CCNode parent, float z, int fontSize, int lines) {
		return addLabel(linesLabel(text, FONT, fontSize, lines), x, y, parent, z);
	}

	public static CCLabel_iPhone createBoldLabel(String text, float x, float y, CCNode parent, float z, int fontSize) {
		return addLabel(CCLabel_iPhone.makeLabel(text, BOLD_FONT, fontSize), x, y, parent, z);
	}

	public static CCLabel_iPhone createBoldLabel(String text, float x, float y, CCNode parent, float z, int fontSize, int lines) {
		return addLabel(linesLabel(text, BOLD_FONT, fontSize, lines), x, y, parent, z);
	}

	/**
	 * Hit test in world space: the point (as convertTouchPoint gives it) against the sprite's box
	 * through all its parents' transforms, grown by margin on each side (a negative margin shrinks
	 * it). A missing sprite is never hit.
	 */
	public static boolean isPointInSprite(CCSprite sprite, CGPoint point, int margin) {
		if (sprite == null) return false;
		CGRect box = sprite.worldBoundingBox();
		return point.x >= box.origin.x - margin && point.y >= box.origin.y - margin
				&& point.x <= CGRect.maxX(box) + margin && point.y <= CGRect.maxY(box) + margin;
	}

	/** From view pixels (origin top left) to the world coordinates of the running scene. */
	public static CGPoint convertTouchPoint(CGPoint viewPoint) {
		return CCDirector.sharedDirector().convertToGL(viewPoint);
	}

	public static void fadeInSprite(CCSprite sprite, float duration) {
		sprite.setVisible(true);
		sprite.runAction(CCFadeIn.action(duration));
	}

	public static void fadeOutSprite(CCSprite sprite, float duration) {
		sprite.runAction(CCFadeOut.action(duration));
	}

	public static void fadeOutAtlasSprite(CCSprite sprite, float duration) {
		sprite.runAction(CCFadeOut.action(duration));
	}

	public static void fadeToSprite(CCSprite sprite, int opacity, float duration) {
		sprite.runAction(CCFadeTo.action(duration, opacity));
	}

	public static void fadeOutLabel(CCNode label, float duration) {
		label.runAction(CCFadeOut.action(duration));
	}

	private static CCLabel_iPhone linesLabel(String text, String font, int fontSize, int lines) {
		return CCLabel_iPhone.makeLabel(text, CGSize.make(0, lines * 1.3f * fontSize), CCLabel.TextAlignment.CENTER, font, fontSize);
	}

	private static CCLabel_iPhone addLabel(CCLabel_iPhone label, float x, float y, CCNode parent, float z) {
		label.setPosition(x, y);
		label.setVisible(false);
		parent.addChild(label, (int) z);
		return label;
	}
}
