/*
 * Builds a layered menu backdrop of background, foreground, title and logo sprites plus a bobbing
 * title button, and while bubble generation is on spawns two bubble nodes near the lower left and
 * right every second. hideTitle animates the button away, dims the other layers and records the
 * dimmed state, which each new bubble receives; showTitle starts the bob again and clears that
 * state. Callers can poll isTitleActionDone to learn when the hide animations have finished.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class DynamicBG  extends CCNode
{
	CCSprite _staticBG, _staticFG, _staticTitle, _titleButton, _dcLogo, resources;
	
	boolean _generateBubbles;
	/**
	 * Passed to every DynamicBubble created in update, so bubbles spawned after hideTitle match
	 * the dimmed layers.
	 */
	boolean _isDimmed;
	public DynamicBG()
	{
		// Sprites must exist before update is scheduled, since update adds children alongside
		// them; bubbles are on from the start and update then fires once per 1.0 second.
		initSprites();
		startBubbles();
		this.schedule("update", 1.0f);
	}
	
	public void showTitle()
	{
		_titleButton.setVisible(true);
		// Each cycle moves 5 units down then back up in 0.6 s, and 99999 repeats last about 16.7
		// hours, so the bob acts as endless.
		_titleButton.runAction(CCRepeat.action(CCSequence.actions(CCMoveBy.action(0.3f, CGPoint.make(0.0f, -5.0f)), 
				CCMoveBy.action(0.3f, CGPoint.make(0.0f, 5.0f))), 99999));
		
		_isDimmed = false;
	}
	
	public void hideTitle()
	{
	    // Scale and fade run side by side on the button for 0.5 s, on top of any bob action still
	    // running.
	    _titleButton.runAction(CCScaleTo.action(0.5f, 1.5f));
	    _titleButton.runAction(CCFadeTo.action(0.5f, 0)); 
		// The background fades to half opacity (128 of 255), while foreground and title keep their
		// opacity and are tinted grey instead.
		_staticBG.runAction(CCFadeTo.action(0.5f, 128));
		_staticFG.runAction(CCTintTo.action(0.5f, ccColor3B.ccc3(128, 128, 128)));
		_staticTitle.runAction(CCTintTo.action(0.5f, ccColor3B.ccc3(128, 128, 128)));
		
		_isDimmed = true;
	}
	
	public void startBubbles()
	{
		_generateBubbles = true;
	}
	public void stopBubbles()
	{
		_generateBubbles = false;
	}
	
	public void hideAll()
	{
		// Applies at once with no animation, and unlike fadeOut also hides the title button.
		_staticBG.setOpacity(0);
		_staticFG.setOpacity(0);
		_staticTitle.setOpacity(0);
		_titleButton.setOpacity(0);
		_dcLogo.setOpacity(0);
	}
	
	public void fadeOut()
	{
		// The title button is left alone here; only the four other sprites fade over 0.25 s.
		_staticBG.runAction(CCFadeTo.action(0.25f, 0));
		_staticFG.runAction(CCFadeTo.action(0.25f, 0));
		_staticTitle.runAction(CCFadeTo.action(0.25f, 0));
		_dcLogo.runAction(CCFadeTo.action(0.25f, 0));
	}
	
	public void fadeInDimmed()
	{
		// Restores full opacity but tints all three layers grey; _isDimmed is not changed here.
		_staticBG.runAction(CCFadeTo.action(0.25f, 255));
		_staticFG.runAction(CCFadeTo.action(0.25f, 255));
		_staticTitle.runAction(CCFadeTo.action(0.25f, 255));
		_staticTitle.runAction(CCTintTo.action(0.25f, ccColor3B.ccc3(128, 128, 128)));
		_staticFG.runAction(CCTintTo.action(0.25f, ccColor3B.ccc3(128, 128, 128)));
		_staticBG.runAction(CCTintTo.action(0.25f, ccColor3B.ccc3(128, 128, 128)));
	}
	
	public boolean isTitleActionDone()
	{
		// The button may keep one action, the bob from showTitle, so after hideTitle this turns
		// true once scale and fade end and the background fade is done.
		return _titleButton.numberOfRunningActions() <= 1 &&
				_staticBG.numberOfRunningActions() <= 0;
	}
	public void initSprites()
	{
		float _screenWidth =GameConstant.refScreenSize.width;
		float _screenHeight = GameConstant.refScreenSize.height;
		_staticBG = CCSprite.sprite(Utilities.getPathForResource("menu_bg.png"));
		_staticFG = CCSprite.sprite(Utilities.getPathForResource("hko_ip_empty.png"));
		_staticTitle = CCSprite.sprite(Utilities.getPathForResource("hko_ip_empty.png"));
		_dcLogo = CCSprite.sprite(Utilities.getPathForResource("hko_ip_empty.png"));
		_titleButton = CCSprite.sprite(Utilities.getPathForResource("Title_Button.png"));
		_staticBG.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		_staticFG.setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		_staticBG.setScale(Utilities.getBgScale(_staticBG));
        _staticFG.setPosition(_screenWidth / 2.0f, _screenHeight/ 2.0f);
        _staticBG.setPosition(_screenWidth / 2.0f, _screenHeight / 2.0f);
        
        // Title and logo use fixed coordinates rather than the reference screen size used for the
        // other sprites.
        _staticTitle.setPosition(CGPoint.make(240.0f, 95.0f));
        _dcLogo.setPosition(CGPoint.make(240.0f, 302.0f));
       // For a reference height of 320 the button sits at y = 32, centred horizontally.
       _titleButton.setPosition(_screenWidth/2.0f, _screenHeight*0.1f);
        
        
        // Bubbles are added at z 1 in update, so they draw above the background (0) and below the
        // foreground (2).
        addChild(_staticBG, 0);
        addChild(_staticFG, 2);
        addChild(_staticTitle, 3);
        addChild(_dcLogo, 4);
        addChild(_titleButton, 5);
		_titleButton.setVisible(true);
	}
	
	
	public void update(float delta) 
	{
		if(_generateBubbles)
		{
			// nextInt(3) + 1 gives 1 to 3, picking one of three bubble images at random for each
			// bubble.
			DynamicBubble bubble = new DynamicBubble(String.format("pps2_title_bubble%d.png",(GameConstant.random.nextInt(3) + 1))
					, _isDimmed);
			DynamicBubble bubble2 = new DynamicBubble(String.format("pps2_title_bubble%d.png",(GameConstant.random.nextInt(3) + 1))
					, _isDimmed);
			float _screenWidth =GameConstant.refScreenSize.width;
			float _screenHeight = GameConstant.refScreenSize.height;
			// Spawn points are at 10% and 90% of the width and 30% of the height.
			bubble.setPosition(CGPoint.make(0.1f * _screenWidth, _screenHeight* 0.3f));
			bubble2.setPosition(CGPoint.make(0.9f * _screenWidth, _screenHeight * 0.3f));
			addChild(bubble, 1);
			addChild(bubble2, 1);
		}
	}
	
	public void cleanup() 
	{
		// Sprites are removed with cleanup before the node's own cleanup runs.
		removeChild(_staticBG, true);
		removeChild(_staticFG, true);
		removeChild(_staticTitle, true);
		removeChild(_titleButton, true);
		
		super.cleanup();
	}
}
