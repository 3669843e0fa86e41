package com.dalmevia.prettyPetSalon.common;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.itemEffects.ItemEffect;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.utilities.Utilities;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * The consumables bar: one button per item, laid out left to right below the bar position. Each
 * button shows how many of its item the player holds (kept in the save under "DATA_ITEMS_<key>"),
 * the seconds left of an effect attached to it, and a "+" bubble that setBubblesVisible shows
 * while items can be bought from the bar. A tap tells the delegate which button it was.
 */
public class CCItemBar extends CCTouchHoldingLayer {

	public interface CCItemBarDelegate {
		public void ccItemBar(CCItemBar item_bar, String button_name);
	}

	static class Item {
		String key;
		CCSprite button, bubble;
		CCLabel_iPhone countLabel, timerLabel;
		int count;
		ItemEffect effect;
	}

	ArrayList<Item> _items = new ArrayList<Item>();
	CCItemBarDelegate _delegate;
	CGPoint _barPos = CGPoint.zero();
	float _nextX = 0;
	boolean _bubblesVisible = false;

	public CCItemBar() {
		setIsTouchEnabled(true);
		schedule("update");
	}

	public void setBarPosition(CGPoint pos) {
		_barPos = pos;
	}

	public void setDelegate(CCItemBarDelegate delegate) {
		_delegate = delegate;
	}

	/**
	 * Adds a button for the item `key`, `padX` to the right of the previous one and `padY` below
	 * the bar position.
	 */
	public void addButton(String key, String imageName, int padX, int padY) {
		Item it = new Item();
		it.key = key;
		it.button = CCSprite.sprite(Utilities.getPathForResource(imageName));
		CGSize size = it.button.getContentSize();
		_nextX += padX;
		it.button.setPosition(_barPos.x + _nextX + size.width / 2, _barPos.y - padY - size.height / 2);
		_nextX += size.width;
		addChild(it.button);

		int fontSize = Utilities.isiPad() ? 24 : 12;
		it.countLabel = CCLabel_iPhone.makeLabel("", "Helvetica", fontSize);
		it.countLabel.setPosition(size.width * 0.85f, size.height * 0.15f);
		it.button.addChild(it.countLabel, 2);
		it.timerLabel = CCLabel_iPhone.makeLabel("", "Helvetica", fontSize);
		it.timerLabel.setPosition(size.width * 0.5f, -fontSize * 0.6f);
		it.button.addChild(it.timerLabel, 2);
		it.bubble = CCSprite.sprite(Utilities.getPathForResource("PP_Add_Icon.png"));
		it.bubble.setPosition(size.width * 0.15f, size.height * 0.85f);
		it.bubble.setVisible(_bubblesVisible);
		it.button.addChild(it.bubble, 3);

		it.count = DataController.getInt("DATA_ITEMS_" + key, 0);
		it.countLabel.setString("" + it.count);
		_items.add(it);
	}

	public void setBubblesVisible(boolean visible) {
		_bubblesVisible = visible;
		for (Item it : _items)
			it.bubble.setVisible(visible);
	}

	/**
	 * Adds `delta` (negative to use items) to the button's count and saves it. Returns false and
	 * changes nothing when there is no such button or not enough items.
	 */
	public boolean modItemCountForButton(String key, int delta) {
		Item it = find(key);
		if (it == null || it.count + delta < 0)
			return false;
		it.count += delta;
		DataController.setValue("DATA_ITEMS_" + key, it.count);
		it.countLabel.setString("" + it.count);
		return true;
	}

	/**
	 * Shows the effect on its button (tinted, with its seconds left) until the effect is over.
	 */
	public void attachItemEffect(ItemEffect effect, String key) {
		Item it = find(key);
		if (it != null) {
			it.effect = effect;
			it.button.setColor(ccColor3B.ccc3(255, 230, 120));
		}
	}

	public void update(float dt) {
		for (Item it : _items) {
			if (it.effect == null)
				continue;
			if (it.effect.isFinished()) {
				it.effect = null;
				it.button.setColor(ccColor3B.ccWHITE);
				it.timerLabel.setString("");
			} else {
				it.timerLabel.setString((int) Math.ceil(it.effect.remainingTime()) + "s");
			}
		}
	}

	Item find(String key) {
		for (Item it : _items)
			if (it.key.equals(key))
				return it;
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		_touching = false;
		CGPoint pt = convertTouchToNodeSpace(event);
		for (Item it : _items) {
			if (it.button.getBoundingBox().contains(pt.x, pt.y)) {
				it.button.stopAllActions();
				it.button.setScale(1.0f);
				it.button.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.9f), CCScaleTo.action(0.1f, 1.0f)));
				if (_delegate != null)
					_delegate.ccItemBar(this, it.key);
				_touching = true;
				return true;
			}
		}
		return false;
	}
}
