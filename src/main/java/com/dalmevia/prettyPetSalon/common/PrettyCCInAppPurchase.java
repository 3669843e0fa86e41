/*
 * Builds a four-package point-purchase dialog on top of CCInAppPurchase. init sets the package
 * count and creates the label maps, and initUI lays out the background, close button, four bag
 * sprites with quantity and placeholder price labels, and a pet-point counter.
 * showDialogFromPosition runs a pop-in scale animation and schedules update every frame. A touch
 * on a bag calls purchaseOnClick with that bag's index while buttonlock is true, and other touches
 * go to the base class. After onQueryProductPackages marks prices as queried, update calls
 * updatePriceLabels each frame until localized prices from the GalnofenWrapper virtual good cache
 * are written and bLocalizedPriceAcquired is set.
 */
package com.dalmevia.prettyPetSalon.common;

import android.view.MotionEvent;

import com.dalmevia.GalnofenWrapper;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSNotification;
import com.velvovan.utilities.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnofen.android.virtualgood.AppStoreLocalizedData;
import galnofen.android.virtualgood.PriceAndCurrency;
import galnofen.android.virtualgood.VirtualGood;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PrettyCCInAppPurchase extends CCInAppPurchase{
    
    public CCLabel_iPhone _buttonLabel1;
    public CCLabel_iPhone _buttonLabel2;
    public CCLabel_iPhone _buttonLabel3;
    public CCLabel_iPhone _buttonLabel4;
    
    
    // Button sprite Packages
    public CCSprite _buttonPK1;
    public CCSprite _buttonPK2;
    public CCSprite _buttonPK3;
    public CCSprite _buttonPK4;
    
    public CCLabel_iPhone _buttonPriceLabel1;
    public CCLabel_iPhone _buttonPriceLabel2;
    public CCLabel_iPhone _buttonPriceLabel3;
    public CCLabel_iPhone _buttonPriceLabel4;
    
    /**
     * Both label maps are keyed by the same id strings "0" to "3" as packageIdList, so one key
     * finds a bag's price label, its quantity label and its cached virtual good.
     */
    protected HashMap<String, CCLabel_iPhone> packagePriceLabelMap;
    protected HashMap<String, CCLabel_iPhone> packageQuantityLabelMap;
    /**
     * Index i here is the bag index passed to purchaseOnClick. updatePriceLabels reads entries 0
     * to packageCount-1, so the list must hold at least packageCount ids.
     */
    protected List<String> packageIdList = new ArrayList<String>(Arrays.asList("0", "1", "2", "3"));
    /**
     * Set by onQueryProductPackages. While it is false, update never polls for localized prices.
     */
    protected boolean bPriceQueryed = false; 
    protected List<Integer> quantityList = new ArrayList<Integer>(Arrays.asList(100, 210, 460, 1250));
    /**
     * initUI fills the two maps created here, so this must have run before initUI. packageCount 4
     * drives both the bag spacing and the price loop.
     */
    protected void init(){
        super.init();
        
        packageCount = 4;
        packageQuantityLabelMap = new HashMap<String, CCLabel_iPhone>();
        packagePriceLabelMap    = new HashMap<String, CCLabel_iPhone>();
    }
    
    protected void initUI(){
        CGPoint screenCenterPos = CGPoint.ccp(GameConstant.refScreenSize.width/2, GameConstant.refScreenSize.height/2);
        float fScaleUpFactor = Utilities.getScaleY();
        
        // Setup BG
        _bg = CCSprite.sprite(Utilities.getPathForResource("BuyPoint_BG.png"));
        // The background is anchored bottom-left at the container origin, so container coordinates
        // run from 0 to the scaled background size.
        _bg.setAnchorPoint(0, 0);
        CGSize bgContentSize = _bg.getContentSize();
        _bg.setScale(fScaleUpFactor);
        
        // Offsets the centre by half the scaled background so the dialog is centred. Example:
        // centre x 240, background width 400, scale 1 gives origin x 240-200 = 40.
        CGPoint bgOriginPos = CGPoint.ccp(screenCenterPos.x-bgContentSize.width/2*fScaleUpFactor, 
                                          screenCenterPos.y-bgContentSize.height/2*fScaleUpFactor);
        _bg.setPosition(CGPoint.zero());
        _container.addChild(_bg, 0);
        _container.setContentSize(bgContentSize);
        _container.setAnchorPoint(0, 0);
        _container.setPosition(bgOriginPos);
        _startPos = bgOriginPos;
        
        
        // Setup content size to scale
        CGSize bgScaledUpContentSize = CGSize.make(bgContentSize.width*fScaleUpFactor, bgContentSize.height*fScaleUpFactor);
        
        // Setup Back button
        _buttonBack = CCSprite.sprite(Utilities.getPathForResource("close_btn.png"));
        // Puts the close button near the top-right corner, at 95% of the scaled width and 92% of
        // the scaled height.
        _buttonBack.setPosition(CGPoint.make(bgScaledUpContentSize.width*0.95f, bgScaledUpContentSize.height*0.92f));
        _buttonBack.setScale(fScaleUpFactor);
        _container.addChild(_buttonBack, 2);
        
                
        //Setup Package 1-4 buttons
        _buttonPK1 = CCSprite.sprite(Utilities.getPathForResource("point_bag_01.png"));
        _buttonPK2 = CCSprite.sprite(Utilities.getPathForResource("point_bag_02.png"));
        _buttonPK3 = CCSprite.sprite(Utilities.getPathForResource("point_bag_03.png"));
        _buttonPK4 = CCSprite.sprite(Utilities.getPathForResource("point_bag_04.png"));
        
        // Splits the leftover width into packageCount+1 equal gaps. Example: scaled width 800, bag
        // width 150 gives (800-600)/5 = 40. The centres then fall at 115, 305, 495 and 685.
        float pad = (bgScaledUpContentSize.width - _buttonPK1.getContentSize().width * packageCount) / (packageCount + 1);
        float buttonWidth = _buttonPK1.getContentSize().width;
        float posY = bgScaledUpContentSize.height*0.5f;
        // The first centre sits one gap plus half a bag from the left, and each later bag moves
        // over by one bag width plus one gap.
        _buttonPK1.setPosition(_buttonPK1.getContentSize().width / 2.0f + pad, posY);
        _buttonPK2.setPosition(_buttonPK1.getPosition().x + buttonWidth + pad, posY);
        _buttonPK3.setPosition(_buttonPK2.getPosition().x + buttonWidth + pad, posY);
        _buttonPK4.setPosition(_buttonPK3.getPosition().x + buttonWidth + pad, posY);
        
        _container.addChild(_buttonPK1,2);
        _container.addChild(_buttonPK2,2);
        _container.addChild(_buttonPK3,2);
        _container.addChild(_buttonPK4,2);
        
        
        // Setup button label below PK1-4 button
        _buttonLabel1 = CCLabel_iPhone.makeLabel("+" + InAppPurchaseSetting.PACKAGE1_PP, CGSize.zero(),  CCLabel.TextAlignment.CENTER, "Helvetica", 30);
        _buttonLabel2 = CCLabel_iPhone.makeLabel("+" + InAppPurchaseSetting.PACKAGE2_PP, CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", 30);
        _buttonLabel3 = CCLabel_iPhone.makeLabel("+" + InAppPurchaseSetting.PACKAGE3_PP, CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", 30);
        _buttonLabel4 = CCLabel_iPhone.makeLabel("+" + InAppPurchaseSetting.PACKAGE4_PP, CGSize.zero(), CCLabel.TextAlignment.CENTER, "Helvetica", 30);
        
        // Each quantity label goes 20 units below its bag: the bag's centre y, minus half its
        // height, minus 20.
        _buttonLabel1.setPosition(CGPoint.make(_buttonPK1.getPosition().x, _buttonPK1.getPosition().y - _buttonPK1.getContentSize().height / 2.0f - 20.0f));
        _buttonLabel2.setPosition(CGPoint.make(_buttonPK2.getPosition().x, _buttonPK2.getPosition().y - _buttonPK2.getContentSize().height / 2.0f - 20.0f));
        _buttonLabel3.setPosition(CGPoint.make(_buttonPK3.getPosition().x, _buttonPK3.getPosition().y - _buttonPK3.getContentSize().height / 2.0f - 20.0f));
        _buttonLabel4.setPosition(CGPoint.make(_buttonPK4.getPosition().x, _buttonPK4.getPosition().y - _buttonPK4.getContentSize().height / 2.0f - 20.0f));
        
        _container.addChild(_buttonLabel1, 3);
        _container.addChild(_buttonLabel2, 3);
        _container.addChild(_buttonLabel3, 3);
        _container.addChild(_buttonLabel4, 3);
        
        // prepare quantity map
        packageQuantityLabelMap.put("0", _buttonLabel1);
        packageQuantityLabelMap.put("1", _buttonLabel2);
        packageQuantityLabelMap.put("2", _buttonLabel3);
        packageQuantityLabelMap.put("3", _buttonLabel4);
        
		// Setup the price label under the quantity label
        _buttonPriceLabel1 = GraphicEngine.createLabel("USD 0.99", _buttonLabel1.getPosition().x, _buttonLabel1.getPosition().y - 35, _container, 10000, 30);
        _buttonPriceLabel2 = GraphicEngine.createLabel("USD 1.99", _buttonLabel2.getPosition().x, _buttonLabel2.getPosition().y - 35, _container, 10000, 30);
        _buttonPriceLabel3 = GraphicEngine.createLabel("USD 3.99", _buttonLabel3.getPosition().x, _buttonLabel3.getPosition().y - 35, _container, 10000, 30);
        _buttonPriceLabel4 = GraphicEngine.createLabel("USD 9.99", _buttonLabel4.getPosition().x, _buttonLabel4.getPosition().y - 35, _container, 10000, 30);
        _buttonPriceLabel1.setColor(ccColor3B.ccWHITE);
        _buttonPriceLabel2.setColor(ccColor3B.ccWHITE);
        _buttonPriceLabel3.setColor(ccColor3B.ccWHITE);
        _buttonPriceLabel4.setColor(ccColor3B.ccWHITE);
        _buttonPriceLabel1.setVisible(true);
        _buttonPriceLabel2.setVisible(true);
        _buttonPriceLabel3.setVisible(true);
        _buttonPriceLabel4.setVisible(true);
        
        packagePriceLabelMap.put("0", _buttonPriceLabel1);
        packagePriceLabelMap.put("1", _buttonPriceLabel2);
        packagePriceLabelMap.put("2", _buttonPriceLabel3);
        packagePriceLabelMap.put("3", _buttonPriceLabel4);
        
        // Setup PetPoint
        CCSprite ppLabelBgSprite = GraphicEngine.createSprite("btn_BG_blue.png", bgScaledUpContentSize.width*0.2f, bgScaledUpContentSize.height*0.85f, _container, 10000);
        ppLabelBgSprite.setVisible(true);
        CGSize ppLabelBgSpriteSize = ppLabelBgSprite.getContentSize();
        petPointIcon = GraphicEngine.createSprite("ppoint_icon.png", ppLabelBgSpriteSize.width*0.2f, ppLabelBgSpriteSize.height*0.5f, ppLabelBgSprite, 10000);
        petPointIcon.setVisible(true);
        _ppLabel = GraphicEngine.createLabel(""+MainScene.nPetPoints, ppLabelBgSpriteSize.width*0.6f, ppLabelBgSpriteSize.height*0.5f, ppLabelBgSprite, 10000, 35);
        _ppLabel.setColor(ccColor3B.ccWHITE);
        _ppLabel.setVisible(true);
    }
    
    /**
     * Starts at scale 0.01. After a 0.2 s wait it overshoots to 1.2, falls back to 0.9 and settles
     * at 1.0, then waits 0.2 s and calls showAnimationFinished, about 0.8 s in all. Scheduling
     * update here is what starts the price polling.
     */
    public void showDialogFromPosition(){
        setIsTouchEnabled(true);
        
        _container.setVisible(true);
        _container.setScale(0.01f);
        
        CCAction action = CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.2f, 1.2f), CCScaleTo.action(0.1f, 0.9f), CCScaleTo.action(0.1f, 1.0f),
                                             CCDelayTime.action(0.2f), CCCallFunc.action(this, "showAnimationFinished"));
        // Make it able to stop
        action.setTag(24);
        _container.runAction(action);
        
        bIsShow = true;
        
        this.schedule("update");
    }
    
    /**
     * Polls only while localized prices are missing and a product query has completed. After one
     * successful updatePriceLabels the flag stops further calls.
     */
    public void update(float dt){
        super.update(dt);
        if(bLocalizedPriceAcquired == false && bPriceQueryed)
            updatePriceLabels();
        
    }
    
    /**
     * Bags are tested in order 1 to 4, and a hit on one returns true after starting its purchase.
     * When buttonlock is false no bag test passes, so the touch falls through to the base class
     * like any other miss.
     */
    public boolean ccTouchesBegan(MotionEvent event)
    {
        // Bag bounding boxes are in the container's coordinates, so the touch is converted into
        // that space before the tests.
        CGPoint testPt = _container.convertTouchToNodeSpace(event);
        CGRect testRect = _buttonPK1.getBoundingBox();
        boolean bRet = true;
        
        if (testRect.contains(testPt.x, testPt.y) && (buttonlock == true) )
        {
            purchaseOnClick(0);
        }
        else{
            testRect = _buttonPK2.getBoundingBox();
            if (testRect.contains(testPt.x, testPt.y) && (buttonlock == true) )
            {
                purchaseOnClick(1);
            }
            else{    
                testRect = _buttonPK3.getBoundingBox();
                if (testRect.contains(testPt.x, testPt.y) && (buttonlock == true) )
                {
                    purchaseOnClick(2);
                }
                else{
                    testRect = _buttonPK4.getBoundingBox();
                    if (testRect.contains(testPt.x, testPt.y) && (buttonlock == true) )
                    {
                        purchaseOnClick(3);
                    }
                    else{
                        bRet = super.ccTouchesBegan(event);
                    }
                }
            }
        }
        
        return bRet;
    }
    
    /**
     * The base class handles the notification first. The flag is raised only if prices are still
     * missing, so the next update frame tries to fill them.
     */
    public void onQueryProductPackages(NSNotification notification) {
        super.onQueryProductPackages(notification);
        if(!bLocalizedPriceAcquired){
            bPriceQueryed = true;
        }
    }
    
    
    /**
     * Returns without setting bLocalizedPriceAcquired when the cache is null, holds fewer than
     * packageCount goods, or the price map is not yet filled, so the next frame retries. Otherwise
     * it writes each found localized price into its label. An id with no label, no cached good or
     * no localized data keeps its placeholder.
     */
    protected void updatePriceLabels(){
        
        if(!bLocalizedPriceAcquired){
            Map<String, VirtualGood> virtualGoodCache = GalnofenWrapper.getInstance().getVirtualGoodCache();
            if(virtualGoodCache != null && virtualGoodCache.size() >= packageCount){
                if(packagePriceLabelMap.size() < packageCount){
                    return;
                }
                
                for(int i=0;i<packageCount;i++){
                    String key = packageIdList.get(i);
                    CCLabel_iPhone priceLabel = packagePriceLabelMap.get(key);
                    if(priceLabel != null){
                        CCLabel_iPhone quantityLabel = packageQuantityLabelMap.get(key);
                        if(quantityLabel != null){
                            VirtualGood virtualGood = virtualGoodCache.get(key);
                            if(virtualGood != null){
                                AppStoreLocalizedData data = virtualGood.getAppStoreLocalizedData();
                                if(data != null){
                                    PriceAndCurrency pAndC = data.getPriceAndCurrency();
                                    String price = pAndC.getPrice();
                                    priceLabel.setString(price);
                                }
                            }
                        }
                    }
                }
                
                
                // Set after the loop whether or not every id was found, so any skipped label is
                // not retried.
                bLocalizedPriceAcquired = true;
            }
        }
    }
}
