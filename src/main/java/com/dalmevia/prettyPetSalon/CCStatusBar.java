/*
 * Draws the game's status bar as a cocos2d layer: a background bar, icon-and-label pairs for
 * level, score and money, and day and time backgrounds with their own labels. The constructor
 * builds and adds every sprite, then layout places them relative to bar_position and the window
 * size. Setters change label text only, while showChangeMoneyText and showChangeScoreText lazily
 * create floating labels that drift and fade beside the money and score labels. hitText tests a
 * parent-space point against the scaled bar, and cleanup removes the children and nulls the
 * references.
 */
package com.dalmevia.prettyPetSalon;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCStatusBar extends CCLayer {

	/**
	 * Declared first because the font sizes below read it during field initialization, which runs
	 * in textual order.
	 */
	private boolean mbHDMode = Utilities.isiPad();
	
	public int CCSTATUSBAR_FONT_SIZE = mbHDMode? 32 : 15;		// 15
	public int CCSTATUSBAR_SMALLFONT_SIZE = mbHDMode? 22 : 11;  // iPhone = 11
	/**
	 * Screen size relative to a 480x320 reference; e.g. a 960-wide screen gives an x-scale of 2.0.
	 */
	public float CCSTATUSBAR_XSCALE = Utilities.getWidth() / 480.0f;
	public float CCSTATUSBAR_YSCALE = Utilities.getHeight() / 320.0f;
	

	public float scaleX;
	public float scaleY;

	
	/**
	 * Green marks gains and red marks losses in showChangeMoneyText and showChangeScoreText.
	 */
	public static ccColor3B TEXT_COLOR_GREEN = ccColor3B.ccc3( 17 , 116 , 0 );	// statusbar income changes  
	public static ccColor3B TEXT_COLOR_RED = ccColor3B.ccc3( 119 , 0 , 0);
	
	/**
	 * Created on first use and reused; cleanup nulls them so that the next call creates them
	 * again.
	 */
	public CCLabel_iPhone _changeMoneyText = null;
	public CCLabel_iPhone _changeScoreText = null;

	
	/**
	 * Top-left corner of the bar in parent space; the default puts it at the top edge of the
	 * reference screen.
	 */
	private CGPoint bar_position = CGPoint.ccp(0, GameConstant.refScreenSize.height);
	/**
	 * Built during field initialization, so it exists before the constructor body scales it.
	 */
	public CCSprite _bgBar = CCSprite.sprite(Utilities.getPathForResource("statusbar_gamebar.png"));
	public CCSprite _levelIcon;
	public CCSprite _scoreIcon;
	public CCSprite _moneyIcon;
	public CCSprite _dayBG;
	public CCSprite _timeBG;
	public CCLabel_iPhone _levelText;
	public CCLabel_iPhone _scoreText;
	public CCLabel_iPhone _moneyText;
	public CCLabel_iPhone _dayText;
	public CCLabel_iPhone _timeText;
	
	
	/**
	 * Only stores the point; call layout afterwards to move the children.
	 */
	public void setBarPosition(CGPoint pos)
	{
		this.bar_position = pos;
	}
	
	public CCStatusBar(){
		Utilities.scale(_bgBar);
		if (this.mbHDMode) {
			_bgBar.setScaleX(1.3671875f);
		}
		// hitText widens its hit box by the x-scale left here and uses the unscaled height, which
		// matches this y-scale of 1.
		_bgBar.setScaleX(3.0f);
		_bgBar.setScaleY(1.0f);
		
		
		_levelIcon = CCSprite.sprite(Utilities.getPathForResource("statusbar_level.png"));
		_scoreIcon = CCSprite.sprite(Utilities.getPathForResource("statusbar_happiness.png"));
		_moneyIcon = CCSprite.sprite(Utilities.getPathForResource("statusbar_income.png"));
		_dayBG = CCSprite.sprite(Utilities.getPathForResource("statusbar_day.png"));
		_timeBG = CCSprite.sprite(Utilities.getPathForResource("statusbar_time.png"));

		// Each label box is 250 wide and as tall as its icon; the placeholder strings are shown
		// until the setters replace them.
		_levelText = CCLabel_iPhone.makeLabel("99", CGSize.make(250, _levelIcon.getContentSize().height), CCLabel.TextAlignment.LEFT, "Helvetica", CCSTATUSBAR_FONT_SIZE);
		_scoreText = CCLabel_iPhone.makeLabel("9999.9%", CGSize.make(250, _scoreIcon.getContentSize().height), CCLabel.TextAlignment.LEFT, "Helvetica", CCSTATUSBAR_FONT_SIZE);
		_moneyText = CCLabel_iPhone.makeLabel("99999999", CGSize.make(250, _moneyIcon.getContentSize().height), CCLabel.TextAlignment.LEFT, "Helvetica", CCSTATUSBAR_FONT_SIZE);
		// Day and time labels span 70% of their background's width and are added as children of
		// those backgrounds, so layout places them in background-local coordinates.
		_dayText = CCLabel_iPhone.makeLabel("9999", CGSize.make(_dayBG.getContentSize().width * 0.7f, _dayBG.getContentSize().height), CCLabel.TextAlignment.RIGHT, "Helvetica", CCSTATUSBAR_SMALLFONT_SIZE);
		_timeText = CCLabel_iPhone.makeLabel("9999", CGSize.make(_timeBG.getContentSize().width * 0.7f, _timeBG.getContentSize().height), CCLabel.TextAlignment.CENTER, "Helvetica", CCSTATUSBAR_SMALLFONT_SIZE);

		_levelText.setColor(ccColor3B.ccWHITE);
		_levelText.setAnchorPoint( CGPoint.make(0.5f, 0.5f) );
		_levelText.setVisible( true );
		_levelText.setAutoScale(true);
		_scoreText.setColor(ccColor3B.ccWHITE);
		_scoreText.setAnchorPoint( CGPoint.make(0.5f, 0.5f) );
		_scoreText.setVisible( true );
		_scoreText.setAutoScale(true);
		_moneyText.setColor(ccColor3B.ccWHITE);
		_moneyText.setAnchorPoint( CGPoint.make(0.5f, 0.5f) );
		_moneyText.setVisible( true );
		_moneyText.setAutoScale(true);
		_dayText.setColor(ccColor3B.ccWHITE);
		_dayText.setAnchorPoint( CGPoint.make(0.5f, 0.5f) );
		_dayText.setVisible( true );
		_dayText.setAutoScale(true);
		_timeText.setColor(ccColor3B.ccWHITE);
		_timeText.setAnchorPoint( CGPoint.make(0.5f, 0.5f) );
		_timeText.setVisible( true );
		_timeText.setAutoScale(true);
		
		// Later children get higher z-orders, so they draw over earlier ones; the time background
		// at 9 sits above the day background at 7.
		this.addChild(_bgBar, 0);
		this.addChild(_levelIcon, 1);
		this.addChild(_levelText, 2);
		this.addChild(_scoreIcon, 3);
		this.addChild(_scoreText, 4);
		this.addChild(_moneyIcon, 5);
		this.addChild(_moneyText, 6);
		this.addChild(_dayBG, 7);
		_dayBG.addChild(_dayText, 0);
		this.addChild(_timeBG, 9);
		_timeBG.addChild(_timeText, 0);
		
		layout();
	}
	
	public void setLevelText(String text) {
		_levelText.setString(text);		
	}
	
	public void setScoreText(String text) {
		_scoreText.setString(text);		
	}
	
	public void setMoneyText(String text) {
		_moneyText.setString(text);		
	}
	
	public void setDayText(String text) {
		_dayText.setString(text);
	}
	
	public void setTimeText(String text) {
		_timeText.setString(text);
	}
	
	/**
	 * Each call restarts the effect: prior actions stop, opacity resets to 255 and the label
	 * returns to its start, then drifts 8 units up (gain, green) or down (loss, red) while fading
	 * over 2 seconds.
	 */
	public void showChangeMoneyText(String string, boolean bPlus) {	
		if(_changeMoneyText == null) {
			_changeMoneyText = CCLabel_iPhone.makeLabel( string , CGSize.make(150, 50) , CCLabel.TextAlignment.LEFT , "DEFAULT_FONT"  , CCSTATUSBAR_FONT_SIZE  );
			_changeMoneyText.setAnchorPoint( CGPoint.make(0,0.5f) );
			// Z-order 20 keeps the floating text above every other child.
			this.addChild(_changeMoneyText, 20);
		}
		_changeMoneyText.setString(string);
		_changeMoneyText.setAnchorPoint( CGPoint.make(0,0.5f) );
		
		_changeMoneyText.stopAllActions();
		_changeMoneyText.setOpacity(255);
		// 125 is half the 250-wide money label box, so with the left anchor the text starts at
		// that label's left edge when the label keeps the width it was made with.
		_changeMoneyText.setPosition(_moneyText.getPosition().x - 125, _moneyText.getPosition().y);	
		float fTime = 2;
		if(bPlus) {
			_changeMoneyText.setColor(TEXT_COLOR_GREEN);
			_changeMoneyText.runAction(CCMoveBy.action(fTime, CGPoint.make(0, 8)));
		} else {
			_changeMoneyText.setColor(TEXT_COLOR_RED);
			_changeMoneyText.runAction(CCMoveBy.action(fTime, CGPoint.make(0, -8)));
		}
		GraphicEngine.fadeOutLabel(_changeMoneyText, fTime);
		
	}
	
	/**
	 * Mirrors showChangeMoneyText, placed beside the score label instead.
	 */
	public void showChangeScoreText(String string, boolean bPlus) {
		if(_changeScoreText == null) {
			_changeScoreText = CCLabel_iPhone.makeLabel( string , CGSize.make(150, 50) , CCLabel.TextAlignment.LEFT , "DEFAULT_FONT"  , CCSTATUSBAR_FONT_SIZE  );
			_changeScoreText.setAnchorPoint( CGPoint.make(0,0.5f) );
			this.addChild(_changeScoreText, 20);
		}
		_changeScoreText.setString(string);
		_changeScoreText.setAnchorPoint( CGPoint.make(0,0.5f) );
		
		_changeScoreText.stopAllActions();
		_changeScoreText.setOpacity(255);
		_changeScoreText.setPosition(_scoreText.getPosition().x - 125, _scoreText.getPosition().y);	
		float fTime = 2;
		if(bPlus) {
			_changeScoreText.setColor(TEXT_COLOR_GREEN);
			_changeScoreText.runAction(CCMoveBy.action(fTime, CGPoint.make(0, 8)));
		} else {
			_changeScoreText.setColor(TEXT_COLOR_RED);
			_changeScoreText.runAction(CCMoveBy.action(fTime, CGPoint.make(0, -8)));
		}
		GraphicEngine.fadeOutLabel(_changeScoreText, fTime);
		
	}
	
	public boolean hitText(CGPoint hitPointInParent) {
		
		// The point arrives in parent space; converting it to this layer's space puts it in the
		// same coordinates as the bar's position.
		CGPoint localPt = convertToNodeSpace(hitPointInParent);
		
		// The hit box is as wide as the bar is drawn, at its 3.0 x-scale.
		CGRect testRect = CGRect.make(_bgBar.getPosition().x - _bgBar.getContentSize().width * _bgBar.getScaleX() / 2, _bgBar.getPosition().y - _bgBar.getContentSize().height / 2
								, _bgBar.getContentSize().width * _bgBar.getScaleX(), _bgBar.getContentSize().height);
		
		// E.g. content 160 by 20 centred at (240, 310) with x-scale 3 gives a box from x 0 to 480
		// and from y 300 to 320.
		return CGRect.containsPoint(testRect, localPt);
		
	}
	
	public void layout() {
		
		CGSize bgBarContentSize = _bgBar.getContentSize();
		CGSize winSize = CCDirector.sharedDirector().winSize();
		// bar_position acts as the top-left corner, so the sprite's centre sits half its unscaled
		// size to the right of it and below it.
		_bgBar.setPosition(CGPoint.make(bar_position.x + bgBarContentSize.width / 2, bar_position.y - bgBarContentSize.height / 2));
		
		// Icons sit 35% of the bar height below its top and labels 2 units higher; e.g. a top of
		// 320 and a height of 40 put icons at 306 and labels at 308.
		float fPosY = bar_position.y - bgBarContentSize.height * 0.35f;
		float fLabelPosY = fPosY + 2;
		
		// Icons and backgrounds sit at fixed fractions of the window width from the bar's left:
		// 5%, 12%, 22%, 40% and 50%.
		_levelIcon.setPosition(CGPoint.make(bar_position.x + winSize.width * 0.05f, fPosY));
		// The label's centre is half the icon width, plus 2, plus half its own width from the icon
		// centre, which leaves a 2-unit gap; e.g. an icon at 24 that is 20 wide and a 250-wide
		// label give a centre of 161 and a left edge of 36.
		_levelText.setPosition(CGPoint.make(_levelIcon.getPosition().x + _levelIcon.getContentSize().width / 2 + 2 + _levelText.getContentSize().width / 2, fLabelPosY));
		
		_scoreIcon.setPosition(CGPoint.make(bar_position.x + winSize.width * 0.12f, fPosY));
		_scoreText.setPosition(CGPoint.make(_scoreIcon.getPosition().x + _scoreIcon.getContentSize().width / 2 + 2 + _scoreText.getContentSize().width / 2, fLabelPosY));
		
		_moneyIcon.setPosition(CGPoint.make(bar_position.x + winSize.width * 0.22f, fPosY));
		_moneyText.setPosition(CGPoint.make(_moneyIcon.getPosition().x + _moneyIcon.getContentSize().width / 2 + 2 + _moneyText.getContentSize().width / 2, fLabelPosY));
		
		_dayBG.setPosition(CGPoint.make(bar_position.x + winSize.width * 0.4f, fPosY));
		CGSize dayBgSize = _dayBG.getContentSize();
		// Given in the day background's own space: 55% across and vertically centred.
		_dayText.setPosition(CGPoint.make(dayBgSize.width * 0.55f, dayBgSize.height * 0.5f));
		
		_timeBG.setPosition(CGPoint.make(bar_position.x + winSize.width * 0.5f, fPosY));
		CGSize timeBgSize = _timeBG.getContentSize();
		// Given in the time background's own space: 60% across and vertically centred.
		_timeText.setPosition(CGPoint.make(timeBgSize.width * 0.6f, timeBgSize.height * 0.5f));
	}
	
	@Override
	public void cleanup() {
		// The null check makes a second cleanup skip this block; _bgBar is null afterwards, so
		// layout and hitText must not be called after cleanup.
		if (_bgBar != null) {
			
			removeChild(_bgBar, true); 
			removeChild(_levelIcon, true); 
			removeChild(_levelText, true); 
			removeChild(_scoreIcon, true); 
			removeChild(_scoreText, true); 
			removeChild(_moneyIcon, true); 
			removeChild(_moneyText, true); 
			removeChild(_dayBG, true); 
			removeChild(_dayText, true); 
			removeChild(_timeBG, true); 
			removeChild(_timeText, true); 
			_bgBar = null;
		}
		// Nulling a floating label makes the next matching showChange call create and add a new
		// one.
		if (_changeMoneyText != null) {
			removeChild(_changeMoneyText, true); 
			_changeMoneyText = null;
		}
		if (_changeScoreText != null) {
			removeChild(_changeScoreText, true); 
			_changeScoreText = null;
		}
	}
	
}
