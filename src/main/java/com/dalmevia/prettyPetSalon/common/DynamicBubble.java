package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.utilities.Utilities;

import java.util.Random;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A title-screen bubble: it rises from where it is put, drifting a little sideways, fades out and
 * removes itself. A dimmed bubble is tinted grey like the dimmed title.
 */
public class DynamicBubble extends CCNode {

	public DynamicBubble(String imageName, boolean dimmed) {
		Random random = GameConstant.random;
		CCSprite bubble = CCSprite.sprite(Utilities.getPathForResource(imageName));
		if (dimmed)
			bubble.setColor(ccColor3B.ccc3(128, 128, 128));
		bubble.setScale(0.6f + 0.4f * random.nextFloat());
		addChild(bubble);

		float time = 3.0f + 2.0f * random.nextFloat();
		CGPoint rise = CGPoint.make((random.nextFloat() - 0.5f) * 0.2f * GameConstant.refScreenSize.width, 0.8f * GameConstant.refScreenSize.height);
		bubble.runAction(CCSequence.actions(CCMoveBy.action(time, rise), CCCallFunc.action(this, "pop")));
		bubble.runAction(CCSequence.actions(CCDelayTime.action(time * 0.6f), CCFadeTo.action(time * 0.4f, 0)));
	}

	public void pop() {
		removeFromParentAndCleanup(true);
	}
}
