package com.dalmevia.prettyPetSalon.system;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.common.Interface;

import org.cocos2d.types.CGPoint;

/**
 * The "xfercoins" transfer view, the server-switched sibling of the pet-point transfer: the same
 * dial turning pet points into money, offered a limited number of times. Its statics gate the mode
 * button of CCTransferPPView. No switch setting reaches this port, so it is inactive.
 */
public class CCTransferCoinsView extends PrettyCCTransferPPView {

	static boolean sActive;
	static int sMaxUseCount;
	static int sUseCount;

	public CCTransferCoinsView() {
		super();
		sUseCount++;
	}

	static void loadStaticCachedValues() {
		sActive = false;
		sMaxUseCount = 10;
	}

	static boolean active() {
		return sActive;
	}

	static int usecount() {
		return sUseCount;
	}

	static int max_usecount() {
		return sMaxUseCount;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The close button of the base calls hideTransferPPView, which leaves this view open.
		CGPoint pt = convertTouchToNodeSpace(event);
		if (mCloseButton.getBoundingBox().contains(pt.x, pt.y)) {
			Interface.pInterface.hideTransferCoinsView();
			return true;
		}
		return super.ccTouchesBegan(event);
	}
}
