/*
 * Adjusts the base pet point transfer dialog to this game's layout. initUI sets the label
 * alignment and font sizes, then lets the base class build its elements. Afterwards it removes
 * elements the layout does not use and repositions the rest as fractions of the background's size.
 * It also replaces the OK, purchase and cash status sprites with blue button backgrounds that
 * carry an icon and, for the two status buttons, the moved labels. convertToPosOnBackground turns
 * those fractions into points inside the background's content size.
 */
package com.dalmevia.prettyPetSalon.system;

import com.velvovan.graphic.GraphicEngine;
import com.velvovan.utilities.Utilities;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PrettyCCTransferPPView extends CCTransferPPView {
	protected void initUI() {
		
		// These fields are assigned before super.initUI() runs. HD devices get size 40 and others
		// 20, used for both the label text and the exchange label.
		mLabelTextAlignment = CCLabel.TextAlignment.CENTER;
		int fontSize ;
		if (Utilities.isHDDevice ()) {
			fontSize = 40;
		} 
		else {
			fontSize = 20;
		}
		mLabelTextFontSize = fontSize;
		mExchangeLabelFontSize = fontSize;
		
		super.initUI();
		

		// close and exchange buttons
		float fTopUIElementHeightPercent = 0.92f;
		// One shared column at 77% of the background width is used for the arrow, the OK button,
		// both amount bars and their texts.
		float fRightUIElementPercentOfBgWidth = 0.77f;
		
		// clean out unused buttons
		if(mTitleText != null) {
			
			// Passing true also stops the node's running actions and scheduled selectors as it is
			// detached.
			mTitleText.removeFromParentAndCleanup(true);
		}
	
		if(mCircleList.size() > 0) {
				mCircleList.clear();
		}
		if(mCircleLightOn != null) {
				
				mCircleLightOn.removeFromParentAndCleanup(true);
				mCircleLightOn = null;
		}
		if(mModeButton != null) {
			
			mModeButton.removeFromParentAndCleanup(true);
			mModeButton = null;
		}
		if (_ppStatus != null) {
			_ppStatus.removeFromParentAndCleanup(true);
			
		}
		// relocate buttons and details
		if(mCloseButton != null) {
			// For a 400×300 background the close button lands at (380, 276), near the top right
			// corner.
			mCloseButton.setPosition(convertToPosOnBackground(0.95f, fTopUIElementHeightPercent));
		}
		if(mTransferArrow != null) {
			mTransferArrow.setPosition(convertToPosOnBackground(fRightUIElementPercentOfBgWidth, 0.53f));
		}
	
		if(mOKButton != null) {
			// The old button is detached without cleanup and then replaced. The text sprite is
			// placed at half the new button's width and height, so it sits at the button's centre.
			mOKButton.removeFromParentAndCleanup(false);
			mOKButton = CCSprite.sprite(Utilities.getPathForResource("btn_BG_blue_Shorter.png"));
			mOKButton.setPosition(convertToPosOnBackground(fRightUIElementPercentOfBgWidth, 0.2f));
			addChild(mOKButton);
			CGSize contentSize = mOKButton.getContentSize();
			CCSprite buttonText = GraphicEngine.createSprite("btn_txt_yes.png", contentSize.width * 0.5f, contentSize.height * 0.5f, mOKButton, 10000.f);
			buttonText.setVisible(true);
		}
	
		
		

		if(mPetPointTransferAmountBar != null) {
			float fPercentOfBgHeight = 0.66f;
			mPetPointTransferAmountBar.setPosition(convertToPosOnBackground(fRightUIElementPercentOfBgWidth, fPercentOfBgHeight));
			// An x anchor of 0.60 puts 60% of the bar's width left of the shared column, while the
			// icon at 50% width and the centred text share the bar's row.
			mPetPointTransferAmountBar.setAnchorPoint(0.60f, 0.5f);
			if(mPetPointIcon!= null) {
					mPetPointIcon.setPosition(convertToPosOnBackground(0.5f, fPercentOfBgHeight));
			}
			if(mPetPointText != null) {
					mPetPointText.setPosition(convertToPosOnBackground(fRightUIElementPercentOfBgWidth, fPercentOfBgHeight));
					mPetPointText.setAnchorPoint(0.5f, 0.5f);
			}
		}
		
		if(mCashReceiveAmountBar != null) {
			float fPercentOfBgHeight = 0.4f;
			mCashReceiveAmountBar.setPosition(convertToPosOnBackground(fRightUIElementPercentOfBgWidth, fPercentOfBgHeight));
			mCashReceiveAmountBar.setAnchorPoint(0.60f, 0.5f);
			if(mMoneyIcon!= null) {
					mMoneyIcon.setPosition(convertToPosOnBackground(0.5f, fPercentOfBgHeight));
			}
			if(mCostText != null) {
					mCostText.setPosition(convertToPosOnBackground(fRightUIElementPercentOfBgWidth, fPercentOfBgHeight));
					mCostText.setAnchorPoint(0.5f, 0.5f);
			}
		}
		
		
		
		// pet points status
		if(mPurchaseButton != null) {
			mPurchaseButton.removeFromParentAndCleanup(true);
			mPurchaseButton = CCSprite.sprite(Utilities.getPathForResource("btn_BG_blue.png"));
			mPurchaseButton.setVisible(true);
			mPurchaseButton.setPosition(convertToPosOnBackground(0.2f, fTopUIElementHeightPercent));
			addChild(mPurchaseButton);
			CGSize contentSize = mPurchaseButton.getContentSize();
			CCSprite iconCopy = GraphicEngine.createSprite("ppoint_add.png", contentSize.width * 0.2f, contentSize.height * 0.46f, mPurchaseButton, 10000.f);
			iconCopy.setVisible(true);
			if(_ppLabel != null) {
				// The label is detached without cleanup so it can be re-added to the new purchase
				// button. It sits at 60% of the button width, to the right of the icon at 20%.
				_ppLabel.removeFromParentAndCleanup(false);
				_ppLabel.setPosition(contentSize.width * 0.6f, contentSize.height * 0.5f);
				_ppLabel.setAnchorPoint(0.5f, 0.5f);
				mPurchaseButton.addChild(_ppLabel);
			}
		}
	

		
		if (_cashStatus != null) {
			// The cash status follows the same pattern as the purchase button: a new blue
			// background at 60% width, a money icon at 20% and the moved cash label at 60%.
			_cashStatus.removeFromParentAndCleanup(false);
			_cashStatus = CCSprite.sprite(Utilities.getPathForResource("btn_BG_blue.png"));
			_cashStatus.setVisible(true);
			_cashStatus.setPosition(convertToPosOnBackground(0.6f, fTopUIElementHeightPercent));
			addChild(_cashStatus);
			CGSize contentSize = _cashStatus.getContentSize();
			CCSprite moneyCopy = GraphicEngine.createSprite("money_icon.png", contentSize.width * 0.2f, contentSize.height * 0.5f, _cashStatus, 10000.0f);
			moneyCopy.setVisible(true);
			
			if (_cashLabel != null ) {
				_cashLabel.removeFromParentAndCleanup(false);
				_cashLabel.setPosition(contentSize.width * 0.6f, contentSize.height * 0.5f);
				_cashLabel.setAnchorPoint(0.5f, 0.5f);
				_cashStatus.addChild(_cashLabel);
			}
		}
		
		
	
	}

	
	/**
	 * With no background the result is the zero point. Otherwise each fraction scales the matching
	 * side: on a 400×300 background, (0.77, 0.66) gives (308, 198).
	 */
	protected CGPoint convertToPosOnBackground(float fPercentOfBgWidth, float fPercentOfBgHeight) {
		if (mBackground == null) {
			return CGPoint.zero();
		} 
		else {
			CGSize bgContentSize = mBackground.getContentSize();
			return CGPoint.ccp(bgContentSize.width * fPercentOfBgWidth, bgContentSize.height * fPercentOfBgHeight);
		}
	}
}
