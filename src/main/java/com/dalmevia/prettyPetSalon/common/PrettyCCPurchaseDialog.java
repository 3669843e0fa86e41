/*
 * Restyles the base purchase confirmation dialog after the base constructor has built it. It
 * removes the title, points button and logo, then rebuilds the thumbnail, name, cost bar, currency
 * icon and the pet-point and cash status bars on _bg. It reads the config keys "type",
 * "data"/"thumb", "name", "cost" and "cost_type". A "theme" dialog gets a centred, shrunken
 * thumbnail, no name label and a centred, lower cost bar. A touch on either status bar reports
 * GAMEPOINT or CASH to the delegate, while other touches go to the base dialog.
 */
package com.dalmevia.prettyPetSalon.common;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSNumber;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

class PrettyCCPurchaseDialog extends CCPurchaseDialog{


	protected CCSprite mGetGamePointButton;
	protected CCSprite mGetMoneyButton;
	protected CCSprite mPurchaseCostIcon;

    /**
     * configDict needs "type", "data" holding "thumb", "name", "cost" and "cost_type". A missing
     * "type" or "cost_type" throws NullPointerException at its equals call.
     */
    public PrettyCCPurchaseDialog(NSDictionary configDict, CCPurchaseDialog.CCPurchaseDialogDelegate delegate){
        super(configDict, delegate);
        
        // Removed unwanted UI elements
        if(this._titleLabel !=null)
            this._titleLabel.removeFromParentAndCleanup(true);
        if(this._buttonPoints !=null)
            this._buttonPoints.removeFromParentAndCleanup(true);
        if(this._logo !=null)
            this._logo.removeFromParentAndCleanup(true);


        // static sprites such as BG, Label, title etc
        String dialogType = (String)configDict.objectForKey("type");
        CGSize bgContentSize = _bg.getContentSize();

		float xPos = bgContentSize.width*0.25f;
		float yPos = bgContentSize.height*0.5f;
		if(dialogType.equals("theme")){
			xPos = bgContentSize.width*0.5f;
		}
		// Detaches the base thumbnail without cleanup and builds a new one as a child of _bg. It
		// sits at 25% width, or centred at 50% for a theme.
		_thumbnail.removeFromParentAndCleanup(false);
		_thumbnail = GraphicEngine.createSprite((String)((NSDictionary)configDict.objectForKey("data")).objectForKey("thumb"), xPos, yPos, _bg, 1);
	    _thumbnail.setVisible(true);
		if(dialogType.equals("theme")){
			 _thumbnail.setScale(0.6f);
		}
        
		
		
		// The name label is rebuilt left-aligned with a left-centre anchor, so text grows right
		// from 49% width. Its font size is 26 on iPad and 16 otherwise. For a theme it is added
		// and then removed straight away.
		_nameLabel.removeFromParentAndCleanup(false);
		_nameLabel = CCLabel_iPhone.makeLabel((String)configDict.objectForKey("name"), 
											  CGSize.zero(), CCLabel.TextAlignment.LEFT, "arialbold.ttf", (Utilities.isiPad() ? 26 : 16));

		_nameLabel.setPosition(bgContentSize.width*0.49f, bgContentSize.height*0.74f);
        _nameLabel.setAnchorPoint(0, 0.5f);
        _bg.addChild(_nameLabel);
        
		if(dialogType.equals("theme")){
			 _nameLabel.removeFromParentAndCleanup(true);
		}
        // Lines the description up on the name's left edge at 49% width, one row lower at 56%
        // height.
        _descLabel.setAlignment(CCLabel.TextAlignment.LEFT);
        _descLabel.setPosition(bgContentSize.width*0.49f, bgContentSize.height*0.56f);
        _descLabel.setAnchorPoint(0, 0.5f);

        // The cost bar sits at 30% height, or 22% for a theme. Non-theme bars hang their left edge
        // at mid-width, while theme bars are centred there.
        float fSpritePosY = bgContentSize.height*0.3f;
        if(dialogType.equals("theme")){
            fSpritePosY = bgContentSize.height*0.22f;
        }
		CCSprite costBgSprite = GraphicEngine.createSprite("transfer_info_bar_02.png", bgContentSize.width*0.5f, fSpritePosY, _bg, 10003f);
    	
        if(!dialogType.equals("theme")){
            costBgSprite.setAnchorPoint(0, 0.5f);
        }else{
            costBgSprite.setAnchorPoint(0.5f, 0.5f);
        }
		costBgSprite.setVisible(true);
    	

		CGSize costBGSize = costBgSprite.getContentSize();
        
        // The cost may arrive as an NSNumber or a boxed Integer. Any other type throws
        // ClassCastException. Example: cost 250 shows "250" at 60% of the bar's width.
        int nCost;
        if(NSNumber.class.isInstance(configDict.objectForKey("cost"))){
            nCost = ((NSNumber)configDict.objectForKey("cost")).intValue();
        }else{
            nCost = (Integer)configDict.objectForKey("cost");
        }
    	_costLabel.setString(Integer.toString(nCost));
    	_costLabel.setPosition(costBGSize.width*0.6f, costBGSize.height*0.51f);
    	_costLabel.removeFromParentAndCleanup(false);
    	costBgSprite.addChild(_costLabel);
        
    	// Cost type: cash or petpoint
        boolean bUsePetPoints = (configDict.objectForKey("cost_type").equals("pp"));
        
        CGPoint costIconPos = CGPoint.ccp(costBGSize.width*0.2f, costBGSize.height*0.5f);
     	 
     	if(this._ppIcon != null){
     		this._ppIcon.removeFromParentAndCleanup(false);
     	}
     	if(bUsePetPoints){
     		this._ppIcon = GraphicEngine.createSprite("ppoint_icon.png", costIconPos.x, costIconPos.y, costBgSprite, 10000);
     	}else{
            this._ppIcon = GraphicEngine.createSprite("money_icon.png", costIconPos.x, costIconPos.y, costBgSprite, 10000);
     	}
     	if(this._ppIcon != null){
     		this._ppIcon.setVisible(true);
     		costBgSprite.addChild(this._ppIcon);
            
            // Staff dialogs draw the currency icon at 0.8 scale.
            if(dialogType.equals("staff")){
                _ppIcon.setScale(0.8f);
            }
     	}

    	// menu items
    	
    	// petpoint status bar
		 this._ppStatus.removeFromParentAndCleanup(true);
	    // Both status bars sit on the top edge of _bg, pet points at 25% width and cash at 75%.
	    // Each gets a plus icon at 22% of its width and its balance label at 55%.
	    this._ppStatus = GraphicEngine.createSprite("btn_BG_blue.png", bgContentSize.width*0.25f, bgContentSize.height, _bg, 10000);
	    this._ppStatus.setVisible(true);
	    this._ppStatus.setPosition(bgContentSize.width*0.25f, bgContentSize.height);
	    this._bg.addChild(this._ppStatus);

	    CGSize getGamePointButtonContentSize = _ppStatus.getContentSize();
	    // Plus icon for petpoint button
	    CCSprite addGamePointIcon = CCSprite.sprite(Utilities.getPathForResource("ppoint_add.png"));
	    addGamePointIcon.setPosition(getGamePointButtonContentSize.width*0.22f, getGamePointButtonContentSize.height*0.48f);
	    this._ppStatus.addChild(addGamePointIcon);

	    
        
	    _ppLabel.removeFromParentAndCleanup(false);
	    _ppLabel.setPosition(getGamePointButtonContentSize.width*0.55f, getGamePointButtonContentSize.height*0.5f);
	    this._ppStatus.addChild(_ppLabel);
	    
	    // money status bar
		 this._cashStatus.removeFromParentAndCleanup(true);
	    this._cashStatus = GraphicEngine.createSprite("btn_BG_blue.png", bgContentSize.width*0.75f, bgContentSize.height, _bg, 10000);
	    this._cashStatus.setVisible(true);
	    this._bg.addChild(this._cashStatus);

	    CCSprite addMoneyIcon = CCSprite.sprite(Utilities.getPathForResource("money_add.png"));
	    CGSize getMoneyButtonContentSize = _cashStatus.getContentSize();
	    addMoneyIcon.setPosition(getMoneyButtonContentSize.width*0.22f, getMoneyButtonContentSize.height*0.48f);
	    this._cashStatus.addChild(addMoneyIcon);

	    this._cashLabel.removeFromParentAndCleanup(false);
	    _cashLabel.setPosition(getGamePointButtonContentSize.width*0.55f, getGamePointButtonContentSize.height*0.5f);
	    this._cashStatus.addChild(_cashLabel);
	    
	    // cancel & confirm buttons

     	_buttonCancel.setPosition(bgContentSize.width*0.65f, 0);
    	_buttonCancel.setAnchorPoint(0.5f, 0.5f);
     	_buttonOK.setPosition(bgContentSize.width*0.35f, 0);
     	_buttonOK.setAnchorPoint(0.5f, 0.5f);
    }
    
    public boolean ccTouchesBegan(MotionEvent event)
    {
        
        CGPoint testPt = convertToWorldSpace(convertTouchToNodeSpace(event));	// isPointInSprite tests in world space
        boolean bRet = true;
        
        // The status bars are tested before the base dialog's buttons. A hit stores the response
        // in resp, tells the delegate if one is set, plays the click and runs a 0.2 s press
        // bounce, and returns true.
        if (GraphicEngine.isPointInSprite(_ppStatus, testPt, -2))
        {
            resp = CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_GAMEPOINT;
            if (_delegate != null)
            {
                _delegate.purchaseDialogDidSelectResponse(this, resp, _config);
            }
            SoundEngine.sharedManager.playSoundName("Click");
            _ppStatus.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.9f), CCScaleTo.action(0.1f, 1.0f)));
        }else if (GraphicEngine.isPointInSprite(_cashStatus, testPt, -2))
        {
            resp = CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_CASH;
            if (_delegate != null)
            {
                _delegate.purchaseDialogDidSelectResponse(this, resp, _config);
            }
            SoundEngine.sharedManager.playSoundName("Click");
            _cashStatus.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 0.9f), CCScaleTo.action(0.1f, 1.0f)));
        }
        else
        {
            bRet = super.ccTouchesBegan(event);
        }
        return bRet;
    }

}
