/*
 * Shows the pet-point store as a cocos2d popup layer and credits pet points when a purchase or
 * reward arrives. The constructor builds every sprite inside one container node and subscribes to
 * the product-package query notification. showDialogFromPosition grows the container into view,
 * and its end callback either queries packages through GalnofenWrapper or handles the cached
 * result directly. The close button leads through finish and dismiss to remove, which runs when
 * the shrink animation ends and then notifies the delegate. Purchase and reward callbacks add to
 * the static counters in MainScene, save them, show an alert and refresh the on-screen count.
 */
package com.dalmevia.prettyPetSalon.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dalmevia.GalnofenWrapper;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.dalmevia.prettyPetSalon.system.TransferPetPointsViewController;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.iPhoneToAndroid.NSNotification;
import com.velvovan.iPhoneToAndroid.NSNotificationCenter;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.UIAlertView;
import com.velvovan.utilities.Utilities;

import java.util.HashMap;
import java.util.Map;

import galnofen.android.virtualgood.VirtualGood;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCInAppPurchase extends CCLayer {

	/**
	 * Callback for whoever opened the store; remove() calls it only after the layer has been taken
	 * out of MainLayer.pLayer.
	 */
	public interface CCInAppPurchaseDelegate {

		public void iapDidDismiss();
	}

	public static int[] pps = {100, 210, 460, 1250};

	public static boolean enableGoogleCheckout = false;
	public static boolean enablePayPal = false;
	public static boolean enableAmazon = false;

	/**
	 * Static handle that addPetPoints uses to refresh the visible label; it is set only when the
	 * scheduled no-argument update() runs.
	 */
	public static CCInAppPurchase currentInstance = null;

	// Layer
	protected boolean bIsShow;
	/**
	 * Every sprite and label is a child of this node, so the scale and move animations in
	 * showDialogFromPosition and dismiss act on the whole popup at once.
	 */
	public CCNode _container = CCNode.node();

	public CCInAppPurchaseDelegate _delegate;

	// Codes for store logic
	protected int packageCount = 0;
	protected boolean bLocalizedPriceAcquired = false;
	/**
	 * Holds the package id of the last purchase request; -1 until purchaseOnClick is called.
	 */
	public int selectingIndex = -1;
	public boolean buttonlock = true;

	// part of UI
	public Button loadingScreen;
	
	public CCSprite petPointIcon;

	public CGPoint _startPos;
	public CCSprite _bg;
	public CCSprite _buttonBack;
	public CCSprite _ppNext;
	public CCSprite _ppStatus;
	public CCSprite _buttonEarnPP;
	public CCLabel_iPhone _earnPPLabel;
	public CCSprite _earnPPIcon;
	public CCLabel_iPhone _ppLabel;

	/**
	 * init must run before initUI because init resets the sprite fields to null and initUI then
	 * assigns them. The observer is registered by method name, so onQueryProductPackages must stay
	 * public and keep its name and its NSNotification parameter.
	 */
	public CCInAppPurchase() {
		init();
		initUI();
		addChild(_container);
		bIsShow = false;
		NSNotificationCenter.defaultCenter().addObserver(this,
				GalnofenWrapper.GalnofenQueryProductPackagesSuccessNotification,
				"onQueryProductPackages", null);
	}

	/**
	 * _startPos is the centre of the reference screen; dismiss moves the container back here while
	 * it shrinks.
	 */
	protected void init() {
		loadingScreen = new Button(NSObject.sharedActivity);
		_startPos = CGPoint.ccp(GameConstant.refScreenSize.width / 2,
				GameConstant.refScreenSize.height / 2);
		_bg = null;
		_buttonBack = null;
		_ppNext = null;
		_ppLabel = null;
		_ppStatus = null;
		_buttonEarnPP = null;
		_earnPPLabel = null;
		_earnPPIcon = null;
	}

	/**
	 * Everything is placed relative to the background's content size. scaleX and scaleY stay 1, so
	 * for example a 480-wide background puts the status sprite at x = 480/2 - 240 = 0, at y = 75.
	 */
	protected void initUI() {
		// Background
		_bg = CCSprite.sprite(Utilities
				.getPathForResource("buy_point_bg.png"));
		_bg.setScale(Utilities.getBgScale(_bg));
		Log.i("scale",
				Utilities.getWidth() + " " + Utilities.getHeight() + " "
						+ _bg.getContentSize().width);
		// With cocos2d's default centre anchor, the background is centred on the container's
		// origin, so the popup centres on wherever the container is positioned.
		_bg.setPosition(CGPoint.zero());
		_container.addChild(_bg, 0);

		float scaleX = 1;
		float scaleY = 1;
		CGSize bgSize = _bg.getContentSize();

		// Back Btn
		_buttonBack = CCSprite.sprite(Utilities
				.getPathForResource("close_btn.png"));
		_buttonBack.setPosition(CGPoint.make(bgSize.width * 0.9f, bgSize.height
				* 0.95f));
		_buttonBack.setScale(1);
		_container.addChild(_buttonBack, 2);
		// Next Store Day
		_ppNext = CCSprite.sprite(Utilities
				.getPathForResource("btn_txt_nextDay.png"));
		// Drawn exactly over the close button but at z 5, above the button's z 2.
		_ppNext.setPosition(CGPoint.make(_buttonBack.getPosition().x,
				_buttonBack.getPosition().y));
		_container.addChild(_ppNext, 5);
		// Pet Points current status
		_ppStatus = CCSprite.sprite(Utilities
				.getPathForResource(Utilities.isiPad() ? "PetPointValue_iPad.png"
						: "pet_point_value.png"));

		_ppStatus.setPosition(CGPoint.make((_bg.getContentSize().width
				* scaleX / 2)
				- (240 * scaleX), 75 * scaleY));
		_container.addChild(_ppStatus, 1);

		_ppLabel = CCLabel_iPhone.makeLabel("" + MainScene.nPetPoints,
				CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", Utilities
						.isiPad() ? 24 : 16);
		// The count sits 40 points right of the status icon's centre on iPad and 10 points right
		// elsewhere.
		_ppLabel.setPosition(CGPoint.make(Utilities.isiPad() ? _ppStatus
				.getPosition().x + 40 : _ppStatus.getPosition().x + 10,
				_ppStatus.getPosition().y));
		_container.addChild(_ppLabel, 1);

		_buttonEarnPP = CCSprite.sprite(Utilities
				.getPathForResource(Utilities.isiPad() ? "btn_BG_blue_iPad.png"
						: "btn_BG_blue.png"));
		_buttonEarnPP
				.setPosition(CGPoint.make((_bg.getContentSize().width * scaleX / 2)
						- (240 * scaleX), _buttonEarnPP.getContentSize().height / 2
						- (160 * scaleY)));
		_container.addChild(_buttonEarnPP, 1);

		_earnPPLabel = CCLabel_iPhone.makeLabel("Earn Free Pet Points",
				CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", Utilities
						.isiPad() ? 24 : 16);
		_earnPPLabel.setPosition(CGPoint.make(
				_buttonEarnPP.getPosition().x + 10,
				_buttonEarnPP.getPosition().y));
		_container.addChild(_earnPPLabel, 2);

		_earnPPIcon = CCSprite.sprite(Utilities
				.getPathForResource(Utilities.isiPad() ? "btn_icon_PPFree_iPad.png"
						: "btn_icon_PPFree.png"));
		// Left edge of the button plus half the icon's width puts the icon flush against the
		// button's left edge.
		_earnPPIcon.setPosition(CGPoint.make(
				(_buttonEarnPP.getPosition().x
						- _buttonEarnPP.getContentSize().width / 2)
						+ _earnPPIcon.getContentSize().width / 2,
				_buttonEarnPP.getPosition().y));
		_container.addChild(_earnPPIcon, 2);
		
		// Without an "offers" takeover the earn button, its label and its icon are hidden;
		// ccTouchesBegan tests the same condition, so the hidden button also ignores taps.
		if (!GalnofenWrapper.hasTakeover("offers")) {
			_buttonEarnPP.setVisible(false);
			_earnPPLabel.setVisible(false);
			_earnPPIcon.setVisible(false);
		}

	}

	public boolean isInsideIAP() {
		return bIsShow;
	}

	/**
	 * The centre is 240,160 on phones and 512,384 on iPad. The container starts at 0.01 scale,
	 * waits 0.2 s, grows to 1.2 over 0.2 s and settles to 1.0 over 0.1 s, then calls
	 * showAnimationFinished 0.5 s after the start. The move action targets the position just set,
	 * so the popup does not travel.
	 */
	public void showDialogFromPosition() {

		this.setIsTouchEnabled(true);
		CGPoint pos;

		if (!Utilities.isiPad()) {
			pos = CGPoint.make(240.0f, 160.0f);
		} else {
			pos = CGPoint.make(512f, 384f);
		}
		_container.setScale(0.01f);
		_container.setPosition(pos);

		CCAction action = CCSequence.actions(CCDelayTime.action(0.2f),
				CCScaleTo.action(0.2f, 1.2f), CCScaleTo.action(0.1f, 1.0f),
				CCCallFunc.action(this, "showAnimationFinished"));
		action.setTag(24);
		_container.runAction(action);

		_container.runAction(CCSequence.actions(CCDelayTime.action(0.2f),
				CCMoveTo.action(0.2f, pos)));

		bIsShow = true;
		schedule("update");
	}

	/**
	 * An empty or missing cache triggers a query whose answer arrives through the notification;
	 * otherwise the cached packages are handled at once with a null notification.
	 */
	public void showAnimationFinished() {

		Map<String, VirtualGood> virtualGoodCache = GalnofenWrapper
				.getInstance().getVirtualGoodCache();

		if (virtualGoodCache == null || virtualGoodCache.size() == 0) {

			GalnofenWrapper.queryProductPackage();
		} else {

			onQueryProductPackages(null);
		}
	}

	public void update() {
		currentInstance = this;
	}

	/**
	 * Re-reads the global count on each scheduled tick, so purchases made elsewhere appear while
	 * the popup is open.
	 */
	public void update(float dt) {

		if (_ppLabel != null)
			_ppLabel.setString(String.format("%d", MainScene.nPetPoints));
	}

	/**
	 * Invoked by the CCCallFunc at the end of dismiss's move sequence, so the delegate hears of
	 * the dismissal only after the layer is detached.
	 */
	public void remove() {
		MainLayer.pLayer.removeChild(this, true);
		if (_delegate != null) {
			_delegate.iapDidDismiss();
		}
	}

	/**
	 * Restores the back button and the ad banner that the store hides, clears the shown flag, then
	 * starts the closing animation.
	 */
	public void finish() {
		NSObject.sharedActivity.setBackButtonEnable(true);
		RootViewController.pRootViewController
				.setBannerPosition(12);
		RootViewController.pRootViewController
				.showAdBanner(12);
		bIsShow = false;
		dismiss();
	}

	/**
	 * Stopping all actions first cancels an unfinished opening sequence, so showAnimationFinished
	 * cannot fire after closing has begun. The scale sequence lasts 0.5 s, but remove is called
	 * after 0.4 s (0.2 s delay plus 0.2 s move), before the shrink completes.
	 */
	public void dismiss() {
		_container.stopAllActions();

		CCAction action = CCSequence.actions(CCDelayTime.action(0.2f),
				CCScaleTo.action(0.1f, 1.2f), CCScaleTo.action(0.2f, 0.0f));
		action.setTag(25);
		_container.runAction(action);

		_container.runAction(CCSequence.actions(CCDelayTime.action(0.2f),
				CCMoveTo.action(0.2f, _startPos),
				CCCallFunc.action(this, "remove")));
		unschedule("update");
	}

	// ----------------------------
	// Touches Handling
	// ----------------------------

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		// Bounding boxes are in the container's coordinate space, so the touch is converted into
		// that space. The close button is tested first and wins where the two buttons overlap.
		// Returning true claims every touch, even outside both buttons.
		CGPoint testPt = _container.convertTouchToNodeSpace(event);
		CGRect testRect = _buttonBack.getBoundingBox();
		if (testRect.contains(testPt.x, testPt.y)) {
			SoundEngine.sharedManager().playSoundName("Cancel");
			finish();
		} else if (GalnofenWrapper.hasTakeover("offers")
				&& _buttonEarnPP != null) {
			testRect = _buttonEarnPP.getBoundingBox();
			if (testRect.contains(testPt.x, testPt.y)) {
				SoundEngine.sharedManager().playSoundName("Click");
				MainActivity.pMainActivity.showGalnofenOffer();
			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return true;
	}

	// -------- for In-App Store --------

	public void purchaseOnClick(int packageID) {
		// buttonlock stays false while a purchase is pending; its answer (RootViewController's
		// purchase callback, or onPurchaseComplete) sets it back to true.
		buttonlock = false;
		selectingIndex = packageID;

		// The purchase request is posted to the Android UI thread; its result comes back through
		// onPurchaseComplete or the other purchase callbacks.
		payByGalnofen(packageID);
	}

	/**
	 * Built on the UI thread because AlertDialog needs it. The OK button has no listener and only
	 * closes the dialog.
	 */
	public void showErrorDialog(final String msg) {
		NSObject.sharedActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(NSObject.sharedActivity);
				builder.setTitle("Failure").setMessage(msg)
						.setPositiveButton("OK", null);

				AlertDialog d = builder.create();
				d.show();
			}
		});
	}

	/**
	 * The package id is passed to GalnofenWrapper as its decimal string, e.g. 2 becomes "2".
	 */
	private void payByGalnofen(final int packageID) {

		NSObject.sharedActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				GalnofenWrapper
						.purchaseProductPackage(Integer.toString(packageID));
			}
		});

	}

	/**
	 * The empty message makes petPointsDidGet show its default store text.
	 */
	public void onOtherProductMessage(final int pp) {

		onOtherProductMessage(pp, "");
	}

	public void onOtherProductMessage(final int pp, final String message) {

		petPointsDidGet(pp, message);
	}

	/**
	 * Unlocks the buttons before crediting points. The reported metadata reads, for name "A" and
	 * 100 points, "Package A 100PP".
	 */
	public void onPurchaseComplete(String name, int pp) {

		Log.i("inapp", "galnofen inApp succeeds!" + name);

		buttonlock = true;
		petPointsDidBuy(pp);

		HashMap<String, String> metadata = new HashMap<String, String>();
		metadata.put("Package Purchased", "Package " + name + " " + pp + "PP");
		GalnofenWrapper.reportAppEvent("Package Purchased", metadata);

	}

	private void payByPayPal() {

	}

	/**
	 * Pairs with showLoadingScreen, which disables the back button while the overlay is visible.
	 */
	public void hideLoadingScreen() {
		Log.i("Purchase", "hideLoadingScreen");
		NSObject.sharedActivity.setBackButtonEnable(true);
		loadingScreen.setVisibility(View.INVISIBLE);
	}

	public void showLoadingScreen(String message) {
		NSObject.sharedActivity.setBackButtonEnable(false);
		loadingScreen.setVisibility(View.VISIBLE);
		loadingScreen.setText(message);
	}


	/**
	 * addPetPoints already refreshes the label through currentInstance; updatePetPoint refreshes
	 * this instance's own label after the alert.
	 */
	public void petPointsDidBuy(int nPetPoints) {
		addPetPoints(nPetPoints);

		SoundEngine.sharedManager().playSoundName("Money");

		UIAlertView alertView = new UIAlertView(
				"Purchase Complete!", String.format(
						"You purchased %d Pet Points!\n"
								+ "Use your Pet Points to unlock things in the store!", nPetPoints), null,
				"OK");
		alertView.show();
		
		updatePetPoint();
	}

	/**
	 * message must be non-null because equals is called on it; an empty string selects the default
	 * text, and any other string replaces it.
	 */
	public void petPointsDidGet(int nPetPoints, String message) {
		addPetPoints(nPetPoints);

		SoundEngine.sharedManager().playSoundName("Money");

		UIAlertView alertView = null;
		if (message.equals("")) {
			alertView = new UIAlertView(
					"Points Received!",
					String.format(
							"You received %d Pet Points!\n"
									+ " Use your Pet Points to unlock things in the store!", nPetPoints),
					null, "OK");
		} else {
			alertView = new UIAlertView(
					"Points Received!", String.format(
							"You received %d Pet Points!\n %s", nPetPoints, message), null,
					"OK");

		}
		alertView.show();
		
		updatePetPoint();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onQueryProductPackages(NSNotification notification) {
		if (!bLocalizedPriceAcquired) {

		}
	}

	/**
	 * Current and lifetime totals both grow by the same amount, and the counts are saved before
	 * any view is refreshed.
	 */
	public void addPetPoints(int nPetPoints) {
		MainScene.nPetPoints += nPetPoints;
		MainScene.nOverallPetPoints += nPetPoints;
		DataController.savePetPoints();
		if (currentInstance != null) {
			currentInstance.updatePetPoint();
		}
		if (TransferPetPointsViewController.currentInstance != null)
			TransferPetPointsViewController.currentInstance.updateInfo();
	}
	
	/**
	 * Posts to the UI thread and reads MainScene.nPetPoints when the runnable runs, not when it is
	 * posted.
	 */
	public void updatePetPoint() {
		NSObject.sharedActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CCInAppPurchase.this._ppLabel.setString(String.format("%d",
						MainScene.nPetPoints));
				if (TransferPetPointsViewController.currentInstance != null)
					TransferPetPointsViewController.currentInstance.updateInfo();
			}
		});
	}
}
