/*
 * Builds the store panel once, in the constructor. It fills a list of item dictionaries: three
 * effect purchase entries, then one entry per theme row. It then lays these out in a four-column
 * grid, each with a thumbnail sprite and a name and price label. _slots and _items share indices,
 * and ccTouchesBegan uses that to map a tapped thumbnail back to its dictionary.
 */
package com.dalmevia.prettyPetSalon.shop;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.itemEffects.IncomeBonusEffect;
import com.dalmevia.prettyPetSalon.itemEffects.StaffSpeedEffect;
import com.dalmevia.prettyPetSalon.itemEffects.WildcardServiceEffect;
import com.dalmevia.prettyPetSalon.common.CCTouchHoldingLayer;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSNumber;
import com.velvovan.utilities.Utilities;

import java.util.ArrayList;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * The store panel of tab 2: the three consumables and the shop themes (GameConstant.STORE_THEMES),
 * each with its picture, name and price. A tap on an item opens the purchase dialog for it through
 * Interface.showShopDialog; taps elsewhere on the panel are taken, taps off it are not.
 */
public class StoreDisplay extends CCTouchHoldingLayer {

	/**
	 * Thumbnails and labels are children of this sprite, so touch points are converted into its
	 * node space.
	 */
	CCSprite _panel;
	ArrayList<CCSprite> _slots = new ArrayList<CCSprite>();
	/**
	 * _items.get(i) is the dictionary for the thumbnail _slots.get(i); the constructor fills both
	 * lists in the same order, and ccTouchesBegan relies on this.
	 */
	ArrayList<NSDictionary> _items = new ArrayList<NSDictionary>();

	public StoreDisplay() {
		// Interface parks this node at (240, 160) on every screen; the panel is offset so that it
		// ends up in the middle of the design screen.
		CGSize screen = GameConstant.refScreenSize;
		_panel = CCSprite.sprite(Utilities.getPathForResource("Gameplay_BG_Generic.png"));
		_panel.setPosition(screen.width / 2 - 240, screen.height / 2 - 160);
		addChild(_panel);
		CGSize size = _panel.getContentSize();
		int fontSize = Utilities.isiPad() ? 22 : 11;

		CCLabel_iPhone title = CCLabel_iPhone.makeLabel("Store", "Helvetica", fontSize * 3 / 2);
		title.setPosition(size.width / 2, size.height * 0.9f);
		_panel.addChild(title, 1);

		_items.add(IncomeBonusEffect.purchaseData());
		_items.add(WildcardServiceEffect.purchaseData());
		_items.add(StaffSpeedEffect.purchaseData());
		// Theme rows are read by index: 0 uid, 1 name, 2 the part, 3 the image (also the
		// thumbnail), 4 the cost parsed with Integer.valueOf (non-numeric text throws), 5 the cost
		// type.
		for (String[] theme : GameConstant.STORE_THEMES) {
			_items.add(NSDictionary.dictionaryWithObjectsAndKeys(
					"uid", theme[0],
					"name", theme[1],
					"desc", "A new " + theme[2] + "\nfor your salon!",
					"type", "theme",
					"cost", Integer.valueOf(theme[4]),
					"cost_type", theme[5],
					"data", NSDictionary.dictionaryWithObjectsAndKeys("thumb", theme[3], "part", theme[2], "image", theme[3])));
		}

		int columns = 4;
		float slotWidth = size.width / columns;
		for (int i = 0; i < _items.size(); i++) {
			NSDictionary item = _items.get(i);
			// For item 5: column 5 % 4 = 1 gives x = 1.5 * slotWidth, and row 5 / 4 = 1 gives y =
			// (0.62 - 0.38) * height = 0.24 * height.
			float x = slotWidth * (i % columns + 0.5f);
			float y = size.height * (0.62f - 0.38f * (i / columns));
			CCSprite thumb = CCSprite.sprite(Utilities.getPathForResource((String) ((NSDictionary) item.objectForKey("data")).objectForKey("thumb")));
			CGSize thumbSize = thumb.getContentSize();
			// Fits the thumbnail within 70% of the slot width and 22% of the panel height and
			// never enlarges it; a 200-wide image in a 100-wide slot gets 0.35 if its height
			// allows.
			thumb.setScale(Math.min(1.0f, Math.min(slotWidth * 0.7f / thumbSize.width, size.height * 0.22f / thumbSize.height)));
			thumb.setPosition(x, y);
			_panel.addChild(thumb, 1);
			_slots.add(thumb);

			Object cost = item.objectForKey("cost");
			// An NSNumber cost prints as its integer, and any other cost, such as a theme's
			// Integer, prints through string concatenation; the "pp" cost type adds " PP" and
			// every other type adds " coins".
			String price = (cost instanceof NSNumber ? "" + ((NSNumber) cost).intValue() : "" + cost)
					+ ("pp".equals(item.objectForKey("cost_type")) ? " PP" : " coins");
			CCLabel_iPhone label = CCLabel_iPhone.makeLabel(item.objectForKey("name") + "\n" + price, CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", fontSize);
			label.setPosition(x, y - size.height * 0.17f);
			_panel.addChild(label, 1);
		}
		setIsTouchEnabled(true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint pt = _panel.convertTouchToNodeSpace(event);
		for (int i = 0; i < _slots.size(); i++) {
			// The bounding box is in panel space, the same space as pt.
			if (_slots.get(i).getBoundingBox().contains(pt.x, pt.y)) {
				Interface.pInterface.showShopDialog(_items.get(i));
				_touching = true;
				return true;
			}
		}
		CGSize size = _panel.getContentSize();
		// A tap inside the panel rectangle that hits no thumbnail is still claimed; outside the
		// panel this returns false, so the touch passes on.
		_touching = pt.x >= 0 && pt.y >= 0 && pt.x <= size.width && pt.y <= size.height;
		return _touching;
	}
}
