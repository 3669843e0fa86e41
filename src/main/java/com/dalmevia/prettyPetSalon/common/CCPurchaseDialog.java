package com.dalmevia.prettyPetSalon.common;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSNumber;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Modal dialog asking to buy one item (staff, device, theme or consumable) described by a config
 * dictionary: "name", "desc", "cost", "cost_type" ("pp" pet points, else money) and "data" {"thumb"}.
 * It shows the item, its price and the player's pet points and money. OK and Cancel tell the
 * delegate the selected response; the delegate answers with dismissDialog, after which the dialog
 * shrinks away and reports the response again through purchaseDialogDidDismissWithResponse.
 * Every touch is taken while it is open.
 */
public class CCPurchaseDialog extends CCLayer {

	public interface CCPurchaseDialogDelegate {
		public void purchaseDialogDidSelectResponse(CCPurchaseDialog purchase_dialog, CCPURCHASE_DIALOG_RESPONSE response, NSDictionary item_info);
		public void purchaseDialogDidDismissWithResponse(CCPurchaseDialog purchase_dialog, CCPURCHASE_DIALOG_RESPONSE response, NSDictionary item_info);
	}

	public enum CCPURCHASE_DIALOG_RESPONSE {
		CCPURCHASE_DIALOG_OK, CCPURCHASE_DIALOG_CANCEL, CCPURCHASE_DIALOG_GAMEPOINT, CCPURCHASE_DIALOG_CASH
	}

	protected NSDictionary _config;
	protected CCPurchaseDialogDelegate _delegate;
	protected CCPURCHASE_DIALOG_RESPONSE resp = CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_CANCEL;

	protected CCSprite _bg, _thumbnail, _ppIcon, _ppStatus, _cashStatus, _buttonOK, _buttonCancel;
	protected CCLabel_iPhone _nameLabel, _descLabel, _costLabel, _ppLabel, _cashLabel;
	// Parts this dialog does not build; a subclass may.
	protected CCNode _titleLabel, _buttonPoints, _logo;

	boolean _dismissing = false;

	public CCPurchaseDialog(NSDictionary config, CCPurchaseDialogDelegate delegate) {
		_config = config;
		_delegate = delegate;
		int fontSize = Utilities.isiPad() ? 26 : 16;

		// The middle of the design screen, in MainLayer's space.
		CGSize screen = GameConstant.refScreenSize;
		_bg = sprite("Gameplay_UpgradeMenu.png", screen.width / 2, screen.height / 2, this);
		CGSize size = _bg.getContentSize();

		String thumb = (String) ((NSDictionary) config.objectForKey("data")).objectForKey("thumb");
		_thumbnail = sprite(thumb, size.width * 0.25f, size.height * 0.5f, _bg);

		_nameLabel = label((String) config.objectForKey("name"), fontSize, size.width * 0.5f, size.height * 0.74f, _bg);
		_descLabel = label((String) config.objectForKey("desc"), fontSize * 3 / 4, size.width * 0.5f, size.height * 0.56f, _bg);
		Object cost = config.objectForKey("cost");
		_costLabel = label("" + (cost instanceof NSNumber ? ((NSNumber) cost).intValue() : cost), fontSize, size.width * 0.6f, size.height * 0.3f, _bg);
		_ppIcon = sprite("pp".equals(config.objectForKey("cost_type")) ? "ppoint_icon.png" : "money_icon.png", size.width * 0.45f, size.height * 0.3f, _bg);

		_ppStatus = sprite("PetPointValue.png", size.width * 0.25f, size.height, _bg);
		CGSize bar = _ppStatus.getContentSize();
		_ppLabel = label("" + MainScene.nPetPoints, fontSize, bar.width * 0.55f, bar.height * 0.5f, _ppStatus);
		_cashStatus = sprite("CashValue.png", size.width * 0.75f, size.height, _bg);
		bar = _cashStatus.getContentSize();
		_cashLabel = label("" + MainScene.nShopMoney, fontSize, bar.width * 0.55f, bar.height * 0.5f, _cashStatus);

		_buttonOK = button("ok", size.width * 0.35f, 0);
		_buttonCancel = button("cancel", size.width * 0.65f, 0);

		setIsTouchEnabled(true);
	}

	CCSprite sprite(String name, float x, float y, CCNode parent) {
		CCSprite s = CCSprite.sprite(Utilities.getPathForResource(name));
		s.setPosition(x, y);
		parent.addChild(s, 1);
		return s;
	}

	CCLabel_iPhone label(String text, int fontSize, float x, float y, CCNode parent) {
		CCLabel_iPhone l = CCLabel_iPhone.makeLabel(text == null ? "" : text, CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", fontSize);
		l.setPosition(x, y);
		parent.addChild(l, 2);
		return l;
	}

	// Button in the look of Interface.addButtonToSprite: the button background with the text image on it.
	CCSprite button(String text, float x, float y) {
		String hd = Utilities.isiPad() ? "_iPad" : "";
		CCSprite b = sprite("btn_BG" + hd + ".png", x, y, _bg);
		CGSize size = b.getContentSize();
		sprite("btn_txt_" + text + hd + ".png", size.width / 2, size.height / 2, b);
		return b;
	}

	/**
	 * Grows the dialog out of `pos` into the middle of the screen.
	 */
	public void showDialogFromPosition(CGPoint pos) {
		CGSize screen = GameConstant.refScreenSize;
		_bg.setPosition(pos);
		_bg.setScale(0.1f);
		_bg.runAction(CCSpawn.actions(CCMoveTo.action(0.2f, CGPoint.make(screen.width / 2, screen.height / 2)), CCScaleTo.action(0.2f, 1.0f)));
		schedule("update", 0.1f);
	}

	public void dismissDialog() {
		if (_dismissing)
			return;
		_dismissing = true;
		_bg.stopAllActions();
		_bg.runAction(CCSequence.actions(CCScaleTo.action(0.15f, 0.01f), CCCallFunc.action(this, "dismissDone")));
	}

	public void dismissDone() {
		unschedule("update");
		if (_delegate != null)
			_delegate.purchaseDialogDidDismissWithResponse(this, resp, _config);
	}

	// The balances follow pet points bought or money transferred while the dialog is open.
	public void update(float dt) {
		_ppLabel.setString("" + MainScene.nPetPoints);
		_cashLabel.setString("" + MainScene.nShopMoney);
	}

	static boolean hit(CCNode node, MotionEvent event) {
		if (node == null || node.getParent() == null)
			return false;
		CGPoint pt = node.getParent().convertTouchToNodeSpace(event);
		return node.getBoundingBox().contains(pt.x, pt.y);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		if (_dismissing)
			return true;
		CCSprite button;
		if (hit(_buttonOK, event)) {
			resp = CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_OK;
			button = _buttonOK;
			SoundEngine.sharedManager().playSoundName("Click");
		} else if (hit(_buttonCancel, event)) {
			resp = CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_CANCEL;
			button = _buttonCancel;
			SoundEngine.sharedManager().playSoundName("Cancel");
		} else {
			return true;
		}
		button.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.9f), CCScaleTo.action(0.1f, 1.0f)));
		if (_delegate != null)
			_delegate.purchaseDialogDidSelectResponse(this, resp, _config);
		else
			dismissDialog();
		return true;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return true;
	}
}
