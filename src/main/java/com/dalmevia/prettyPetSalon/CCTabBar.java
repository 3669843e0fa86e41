package com.dalmevia.prettyPetSalon;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.common.CCTouchHoldingLayer;
import com.velvovan.utilities.Utilities;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A row of tabs hanging from the bar position (its top-left corner), left to right in the order
 * they were added. It is shown only between days: extendTabs slides it down into view and
 * retractTabs slides it up out of sight. A tap on a tab selects it and tells the delegate.
 */
public class CCTabBar extends CCTouchHoldingLayer {

	CCNode _bar = CCNode.node();
	ArrayList<CCSprite> _tabs = new ArrayList<CCSprite>();
	CGPoint _barPos = CGPoint.zero();
	CCTabBarDelegate _delegate;
	boolean _extended = false;
	float _width = 0;
	float _height = 0;

	public CCTabBar() {
		// Starts retracted: nothing shows and no tap is taken until extendTabs.
		_bar.setVisible(false);
		addChild(_bar);
		setIsTouchEnabled(true);
	}

	public void setBarPosition(CGPoint pos) {
		_barPos = pos;
		_bar.setPosition(_extended ? _barPos : retractedPosition());
	}

	public void setDelegate(CCTabBarDelegate delegate) {
		_delegate = delegate;
	}

	public void addTab(String imageName) {
		CCSprite tab = CCSprite.sprite(Utilities.getPathForResource(imageName));
		CGSize size = tab.getContentSize();
		tab.setAnchorPoint(0, 1);
		tab.setPosition(_width, 0);
		tab.setColor(TAB_OFF);
		_bar.addChild(tab);
		_tabs.add(tab);
		_width += size.width + (Utilities.isiPad() ? 4 : 2);
		_height = Math.max(_height, size.height);
		if (!_extended)
			_bar.setPosition(retractedPosition());
	}

	static final ccColor3B TAB_OFF = ccColor3B.ccc3(150, 150, 150);

	/**
	 * Lights the tab at tab_index and dims the others; bAnimated gives the lit tab a short pop.
	 * The delegate is not told (only a tap tells it).
	 */
	public void selectTab(int tab_index, boolean bAnimated) {
		for (int i = 0; i < _tabs.size(); i++) {
			CCSprite tab = _tabs.get(i);
			tab.setColor(i == tab_index ? ccColor3B.ccWHITE : TAB_OFF);
			if (i == tab_index && bAnimated) {
				tab.stopAllActions();
				tab.setScale(1.0f);
				tab.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.1f), CCScaleTo.action(0.1f, 1.0f)));
			}
		}
	}

	public void extendTabs() {
		_extended = true;
		_bar.stopAllActions();
		_bar.setVisible(true);
		_bar.runAction(CCMoveTo.action(0.2f, _barPos));
	}

	public void retractTabs() {
		_extended = false;
		_bar.stopAllActions();
		_bar.runAction(CCSequence.actions(CCMoveTo.action(0.2f, retractedPosition()), CCCallFunc.action(this, "retractDone")));
	}

	public void retractDone() {
		if (!_extended)
			_bar.setVisible(false);
	}

	CGPoint retractedPosition() {
		return CGPoint.make(_barPos.x, _barPos.y + _height + 10);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		_touching = false;
		if (!_extended)
			return false;
		CGPoint pt = _bar.convertTouchToNodeSpace(event);
		for (int i = 0; i < _tabs.size(); i++) {
			if (_tabs.get(i).getBoundingBox().contains(pt.x, pt.y)) {
				selectTab(i, true);
				if (_delegate != null)
					_delegate.ccTabBar(this, i);
				_touching = true;
				return true;
			}
		}
		return false;
	}
}
