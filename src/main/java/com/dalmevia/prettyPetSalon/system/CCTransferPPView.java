/*
 * Shows a modal panel where the player drags an arrow around a wheel to choose how many pet points
 * to turn into shop money, then confirms the choice in an Android dialog. The constructor loads
 * the conversion settings, builds the sprites and labels in initUI, and schedules update every 0.1
 * s. update reads MainScene.nPetPoints, limits the arrow's sweep to the steps those points afford,
 * and turns the arrow angle into a step count whose point cost and coin value it displays.
 * ccTouchesBegan hit-tests the buttons, and OK captures the current step's amounts and asks for
 * confirmation before moving the balances and saving them through DataController. Close, the mode
 * switch and a confirmed conversion each close the panel through Interface.pInterface.
 */
package com.dalmevia.prettyPetSalon.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.CCDragRotator;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.UIApplication;
import com.velvovan.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Layer laid out in phone coordinates that are doubled on iPad; the static _active, _maxruncount
 * and _runcount fields are shared by every instance of the class.
 */
public class CCTransferPPView extends CCLayer {
	/**
	 *  Setting for xfercoins baseline
	 */
	static final String XFERCOINS_VIEW_BASE_KEY = "base";	

	/**
	 *  Setting for xfercoins conversion curve growth change
	 */
	static final String XFERCOINS_VIEW_SCALE_KEY = "scale";	
	
	/**
	 *  Setting for xfercoins min transfer amount
	 */
	static final String XFERCOINS_VIEW_STEP_KEY = "step";	
	
	/**
	 *  Setting for xfercoins feature activation
	 */
	static final String XFERCOINS_VIEW_ACTIVE_KEY = "active";	

	/**
	 *  Setting for xfercoins frequency
	 */
	static final String XFERCOINS_VIEW_FREQ_KEY = "freq";	
		
	/**
	 *  Datastore key
	 */
	static final String XFERCOINS_VIEW_DATASTORE_KEY = "xfercoins_datastore";
	
	/**
	 *  Run count key
	 */
	static final String XFERCOINS_RUNCOUNT_KEY = "xfercoins_runcount";

	/**
	 *  Feature switch key
	 */
	static final String XFERCOINS_SWITCH_KEY = "xfercoins_switch";	
	
	/**
	 *  Baseline cost in pet points per unit
	 */
	double mBaseCost;
	
	/**
	 *  Curve growth change
	 */
	double mCurveScale;
	
	/**
	 *  Step size in pet points per step
	 */
	double mStepSize;
	
	/**
	 *  Current steps per revolution
	 */
	int mStepsPerRev;
	
	/**
	 *  Coins per pet point to step
	 */
	int mCoinsPerStep;
	
	/**
	 *  Per-player UID
	 */
	int mUID;
	
	/** 
	 * Master activation switch 
	 */
	static boolean _active;
	
	/**
	 * Number of times the feature is available
	 */
	static int _maxruncount;
	
	/**
	 * Number of times the feature has been used
	 */
	static int _runcount;
	
	/**
	 * Coin amount during the revolution
	 */
	int mCurStepMoney;
	
	/**
	 * Pet points amount during the revolution
	 */
	int mCurStepGamePoints;
	
	
	/**
	 * Blinking pos
	 */
	int mBlinkStep;
	
	/**
	 * Balances copied from MainScene.nShopMoney and MainScene.nPetPoints when initUI runs; update
	 * reads MainScene directly rather than these copies.
	 */
	int mCurMoney;
	int mCurPoints;
	
	
	/**
	 * Background image
	 */
	CCSprite mBackground;
	
	/**
	 * Title text
	 */
	CCLabel mTitleText;
	
	/**
	 * Money transfer arrow item
	 */
	CCSprite mTransferArrow;
	
	/**
	 * Money option item
	 */
	CCSprite mMoneyIcon;
	
	/**
	 * Money text
	 */
	CCLabel mCostText;
	
	/**
	 * Pet point option item
	 */
	CCSprite mPetPointIcon;
	
	/**
	 * Pet point text
	 */
	CCLabel mPetPointText;
	
	/**
	 * Transfer amount bar
	 */
	CCSprite mPetPointTransferAmountBar;
	
	/**
	 * Receive amount bar
	 */
	CCSprite mCashReceiveAmountBar;
	
	/**
	 * OK button item
	 */
	CCSprite mOKButton;
	
	/**
	 * OK button text
	 */
	CCLabel mOKButtonText;
	
	/**
	 * Close Button item
	 */
	CCSprite mCloseButton;
	
	/**
	 * Close Button text
	 */
	CCLabel mCloseButtonText;
	
	/**
	 * Mode switch button item
	 */
	CCSprite mModeButton;
	
	/**
	 * Draggable roulette wheel
	 */
	CCDragRotator mArrow;
	
	/**
	 * Arrow wheel background
	 */
	CCSprite mWheel;
	
	/**
	 * Wheel Icons
	 */
	CCSprite mWheelIcons;
	
	CCSprite mCircleLight;
	
	CCSprite mCircleLight2;

	CCSprite mCircleLight3;
	
	CCSprite mCircleLight4;

	
	CCSprite mCircleLight5;
	
	CCSprite mCircleLight6;
	
	CCSprite mCircleLight7;
	
	CCSprite mCircleLight8;

	CCSprite mCircleLight9;

	CCSprite mCircleLight10;
	
	CCSprite mCircleLight11;

	CCSprite mCircleLight12;
	
	/**
	 * Off-state rim lights in angle order, filled by initUI; update indexes it with mBlinkStep, so
	 * it must hold all 12 entries before the first tick.
	 */
	List<CCSprite> mCircleList = new ArrayList<CCSprite>(12);
	
	/**
	 * Single lit sprite that update moves onto one rim light per tick; it is added after the
	 * twelve off lights, so it draws over them.
	 */
	CCSprite mCircleLightOn;
	
	String mCloseSrc;
	
	
	/**
	 * Primary dial image source filename
	 */
	String mDialImageSrc;
	
	/**
	 * Primary dial rotator
	 */
	CCDragRotator mDial;
	
	String mBackgroundSrc;
	
	/**
	 * Font size for the exchange amount labels mCostText and mPetPointText, larger on iPad.
	 */
	protected int mExchangeLabelFontSize = Utilities.isiPad() ? 32 : 22;
	
	protected CCLabel.TextAlignment mLabelTextAlignment = CCLabel.TextAlignment.LEFT;
	
	/**
	 * Font size for the two balance labels and the Buy button label.
	 */
	protected int mLabelTextFontSize = Utilities.isiPad() ? 32 : 16;
	
	CCSprite mPurchaseButton;
	
	CCSprite _dimBG;
	
	CCLabel _ppLabel;
	CCLabel _cashLabel;
	CCSprite _ppStatus;
	CCSprite  _cashStatus;
	/**
	 * Taken from the app delegate in the constructor and used only to open in-app purchase from
	 * the Buy button.
	 */
	RootViewController pRootViewController;	
	public CCTransferPPView()
	{
		// update runs every 0.1 s, so the lit light completes a lap of 12 positions in about 1.2 s
		// and the amounts refresh at the same rate.
		schedule("update",0.1f);
		this.setIsTouchEnabled(true);
		// Must run before the first update, because the step maths divide by mCurveScale and
		// mBaseCost, which start at 0 until this sets them.
		loadCachedValues();
		// Ten steps fill one full turn of the arrow, so each step is 36 degrees of sweep.
		mStepsPerRev = 10;
		pRootViewController = ((PrettyPetSalonAppDelegate)UIApplication.sharedApplication().delegate()).viewController;
		
		this.setAnchorPoint(CGPoint.zero());
		initUI();
	}
	
	/**
	 * These static accessors expose values set by loadCachedValues; _runcount is never assigned in
	 * this class, so usecount returns 0 unless other code sets it.
	 */
	static boolean active()
	{
		return _active;
	}
	
	static int max_usecount()
	{
		return _maxruncount;
	}
	
	static int usecount()
	{
		return _runcount;
	}
	
	/**
	 * Fixed defaults: 10 points of base cost per step, curve scale 1, step size 10, the feature
	 * switched off and ten uses allowed.
	 */
	void loadCachedValues()
	{	
		_active = false;
		mBaseCost = 10;
		_maxruncount = 10;
		mCurveScale = 1;
		mStepSize = 10;
	}
		
	
	/**
	 * Positions are written for a 480×320 layout and multiplied by scaleX and scaleY, which are 2
	 * on iPad; offsets added outside the multiplication, such as the +22 on the transfer arrow,
	 * stay unscaled.
	 */
	protected void initUI()
	{
		float scaleX = Utilities.isiPad() ? 2.0f : 1.0f;
		float scaleY = Utilities.isiPad() ? 2.0f : 1.0f;
		
		
		mBackground = CCSprite.sprite(Utilities.getPathForResource("transfer_bg.png"));
		mBackground.setAnchorPoint(CGPoint.zero());
		this.addChild(mBackground,0);
		
		mTitleText = CCLabel.makeLabel(GameConstant.LOCALIZED_STRING("Transfer Pet Points to Money",null), CGSize.make(Utilities.isiPad() ? 800 : 400, 50), mLabelTextAlignment, "DEFAULT_FONT", Utilities.isiPad() ? 36 : 18);
		mTitleText.setColor(ccColor3B.ccWHITE);
		mTitleText.setAnchorPoint(CGPoint.make(0.0f,0.5f));
		mTitleText.setPosition(CGPoint.make(10.0f*scaleX,280.0f*scaleY));
		this.addChild(mTitleText,0);

		// The arrow's pivot is a fraction of its image, the same on both devices, and
		// setRotatorCenter puts that pivot on the wheel centre (130,130 scaled), so the arrow
		// sweeps around the wheel.
		float rotateCenterX = 0.5f;
		float rotateCenterY = Utilities.isiPad() ? (22.0f/132.0f) : (22f/132.0f);
		
		mArrow = new CCDragRotator();										
		mArrow.loadRotatorImage(Utilities.getPathForResource("transfer_arrow.png"), CGPoint.make(rotateCenterX, rotateCenterY));
		mArrow.setRotatorCenter(CGPoint.make(130.0f*scaleX,130.0f*scaleY));
		this.addChild(mArrow,1);
		
		mCloseButton = CCSprite.sprite(Utilities.getPathForResource("btn_circleClose.png"));
		mCloseButton.setAnchorPoint(CGPoint.make(0.5f,0.5f));
		mCloseButton.setPosition(CGPoint.make(440.0f*scaleX, 295.0f*scaleY));
		this.addChild(mCloseButton);

				
		mTransferArrow = CCSprite.sprite(Utilities.getPathForResource("transfer_arrow2.png"));
		mTransferArrow.setPosition(CGPoint.make(358.0f*scaleX + 22.0f,125.0f*scaleY));
		this.addChild(mTransferArrow);
		

		mMoneyIcon = CCSprite.sprite(Utilities.getPathForResource(Utilities.isiPad() ? "money_icon_iPad.png" : "money.png" ));
		mMoneyIcon.setAnchorPoint(CGPoint.make(0.0f,0.5f));
		mMoneyIcon.setPosition(CGPoint.make(Utilities.isiPad() ? (358.0f*scaleX) - 215.0f : (358.0f*scaleX) - 108.0f,90.0f*scaleY));
		this.addChild(mMoneyIcon,1);
		
		mCostText = CCLabel.makeLabel("0",CGSize.make(200,35),CCLabel.TextAlignment.CENTER, "DEFAULT_FONT", mExchangeLabelFontSize);
		mCostText.setAnchorPoint(CGPoint.make(0.0f,0.5f));
		mCostText.setPosition(CGPoint.make((358.0f*scaleX)-78.0f,88.0f*scaleY));
		this.addChild(mCostText,1);
		
		mPetPointIcon = CCSprite.sprite(Utilities.getPathForResource(Utilities.isiPad() ? "ppoint_icon.png" : "PetPoint_IconSmall.png" ));
		mPetPointIcon.setAnchorPoint(CGPoint.make(0.0f,0.5f));
		mPetPointIcon.setPosition(CGPoint.make(Utilities.isiPad() ? (358.0f*scaleX) - 215.0f : (358.0f*scaleX) - 108.0f,170.0f*scaleY));
		this.addChild(mPetPointIcon,1);

		
		mPetPointText =  CCLabel.makeLabel("0",CGSize.make(200,35),CCLabel.TextAlignment.CENTER, "DEFAULT_FONT", mExchangeLabelFontSize);
		mPetPointText.setAnchorPoint(CGPoint.make(0.0f,0.5f));
		mPetPointText.setPosition(CGPoint.make((358.0f*scaleX)-78.0f,168.0f*scaleY));
		this.addChild(mPetPointText,1);
		
		mOKButton = CCSprite.sprite(Utilities.getPathForResource("transfer_btn_ok.png"));
		mOKButton.setPosition(CGPoint.make(400.0f*scaleX, 30.0f*scaleY));
		this.addChild(mOKButton);
		
		mPetPointTransferAmountBar = CCSprite.sprite(Utilities.getPathForResource(Utilities.isiPad() ? "transfer_info_bar_01.png" : "transfer_info_bar.png"));
		mPetPointTransferAmountBar.setPosition(CGPoint.make(358.0f*scaleX,170.0f*scaleY));
		this.addChild(mPetPointTransferAmountBar);
		
		mCashReceiveAmountBar = CCSprite.sprite(Utilities.getPathForResource(Utilities.isiPad() ? "transfer_info_bar_01.png" : "transfer_info_bar.png"));
		mCashReceiveAmountBar.setPosition(CGPoint.make(358.0f*scaleX,90.0f*scaleY));
		this.addChild(mCashReceiveAmountBar);
		
		mWheel = CCSprite.sprite(Utilities.getPathForResource("transfer_wheel.png"));
		mWheel.setPosition(CGPoint.make(130.0f*scaleX,130.0f*scaleY));
		this.addChild(mWheel);
		
		mWheelIcons = CCSprite.sprite(Utilities.getPathForResource("transfer_money.png"));
		mWheelIcons.setPosition(mWheel.getPosition());
		this.addChild(mWheelIcons);
				
		
		// Place 12 lights evenly around the wheel rim
		float radius = (float) (0.85 * mWheel.getContentSize().width / 2);
		CGPoint ctr = mWheel.getPosition();
		float t;
		float dt;
		// Rotating (0, radius) by t and subtracting gives x = ctr.x − r·sin t and y = ctr.y −
		// r·cos t: light 0 sits at the bottom, light 3 (t = π/2) at the left and light 6 at the
		// top, so the lights run clockwise, 30 degrees apart.
		CGPoint startingPos = CGPoint.make(0.0f, radius);
		for (int i = 0; i < 12; i++)
		{
			mCircleList.add(CCSprite.sprite(Utilities.getPathForResource("transfer_light_off.png")));
			dt = ((float) Math.PI/6f);
			t = (i * dt);
			CGPoint computedPos = CGPoint.make((float) (ctr.x + (startingPos.x * Math.cos(t) - startingPos.y * Math.sin(t))), (float) (ctr.y - (startingPos.x * Math.sin(t) + startingPos.y * Math.cos(t))));
			mCircleList.get(i).setPosition(computedPos);
			this.addChild(mCircleList.get(i));
		}
		
		// Its position is first set by update on the next tick, starting at light 0.
		mCircleLightOn = CCSprite.sprite(Utilities.getPathForResource("transfer_light_on.png"));
		
		this.addChild(mCircleLightOn);

		
		mModeButton = CCSprite.sprite(Utilities.getPathForResource("transfer_btn_change.png"));
		mModeButton.setPosition(CGPoint.make(370.0f*scaleX, 295.0f*scaleY));
		this.addChild(mModeButton);
		
		// CCTransferCoinsView's statics must be loaded before they are read here. The mode button
		// shows only when that view is active, still has uses left and shop money is above 10000;
		// exactly 10000 keeps it hidden.
		CCTransferCoinsView.loadStaticCachedValues();
		if(!CCTransferCoinsView.active()|| CCTransferCoinsView.usecount()>=CCTransferCoinsView.max_usecount() || MainScene.nShopMoney<=10000 )
		{
			mModeButton.setVisible(false);
		}
		else
		{
			mModeButton.setVisible(true);
		}
		
		// The Buy button layout differs per device; its icon and label are children of the button
		// sprite, so their positions are relative to the button.
		if(!Utilities.isiPad())
		{
			mPurchaseButton = CCSprite.sprite(Utilities.getPathForResource("btn_blue_Smallest.png"));
			mPurchaseButton.setPosition(CGPoint.make(425.0f*scaleX, 245.0f*scaleY));
			CCSprite ppico = CCSprite.sprite(Utilities.getPathForResource("PP_Add_Icon.png"));
			ppico.setPosition(CGPoint.make((ppico.getContentSize().width/2.0f)-1.0f, (mPurchaseButton.getContentSize().height/2.0f)-3.0f));
						
			CCLabel pplabel = CCLabel.makeLabel(GameConstant.LOCALIZED_STRING("Buy", "Buy"), CGSize.make( 150, 50), mLabelTextAlignment, "DEFAULT_FONT", mLabelTextFontSize);
			pplabel.setAnchorPoint(CGPoint.make( 0.0f, 0.5f));
			pplabel.setPosition(CGPoint.make( 38.0f, 16.0f));
			
			mPurchaseButton.addChild(ppico);
			mPurchaseButton.addChild(pplabel);
		}
		else
		{
			mPurchaseButton = CCSprite.sprite(Utilities.getPathForResource( "btn_BG_blue_iPad.png" ));
			mPurchaseButton.setPosition(CGPoint.make(380.0f*scaleX, 245.0f*scaleY));
			CCSprite ppico = CCSprite.sprite(Utilities.getPathForResource( "btn_icon_PPBuy_iPad.png" ));
			ppico.setPosition(CGPoint.make((ppico.getContentSize().width/2.0f)+15.0f, (mPurchaseButton.getContentSize().height/2.0f)-3.0f));
						
			CCLabel pplabel = CCLabel.makeLabel(GameConstant.LOCALIZED_STRING("Buy", "Buy"), CGSize.make( 150, 50), mLabelTextAlignment, "DEFAULT_FONT", mLabelTextFontSize);
			pplabel.setAnchorPoint(CGPoint.make( 0.0f, 0.5f));
			pplabel.setPosition(CGPoint.make( 150.0f, 52.0f));
			mPurchaseButton.addChild(ppico);
			mPurchaseButton.addChild(pplabel);
		}
			
		this.addChild(mPurchaseButton);
		
		mCurMoney =  MainScene.nShopMoney;
		mCurPoints = MainScene.nPetPoints;
		
		_ppLabel = CCLabel.makeLabel(""+MainScene.nPetPoints, CGSize.make( 250, 50), mLabelTextAlignment, "DEFAULT_FONT", mLabelTextFontSize);
		_cashLabel = CCLabel.makeLabel(""+MainScene.nShopMoney, CGSize.make( 250, 50), mLabelTextAlignment, "DEFAULT_FONT", mLabelTextFontSize);
		_ppLabel.setAnchorPoint(CGPoint.make(0,0.5f));
		_cashLabel.setAnchorPoint(CGPoint.make(0,0.5f));
		
		// Balance label heights are scaled by the screen height over the layout height (320 on
		// phone, Utilities.getHeight() on iPad), while the status sprites are not scaled.
		CGSize screen = CCDirector.sharedDirector().getScreenSize();
		
		if(!Utilities.isiPad())
		{
			_ppStatus = CCSprite.sprite(Utilities.getPathForResource("PetPointValue.png"));
			_ppStatus.setPosition(CGPoint.make(225.0f,245.0f*scaleY));
			this.addChild(_ppStatus);
			
			_cashStatus = CCSprite.sprite(Utilities.getPathForResource("CashValue.png"));
			// The cash status sprite sits just left of the pet point sprite: its centre is the pet
			// point centre minus both half widths minus a 10-point gap.
			_cashStatus.setPosition(CGPoint.make(_ppStatus.getPosition().x-(_ppStatus.getContentSize().width/2.0f)-(_cashStatus.getContentSize().width/2.0f)-10.0f,_ppStatus.getPosition().y));
			this.addChild(_cashStatus);
			
			_ppLabel.setPosition(CGPoint.make(_ppStatus.getPosition().x-(_ppStatus.getContentSize().width/2.0f)+40.0f,(_ppStatus.getPosition().y)*screen.height/320.0f));
			_cashLabel.setPosition(CGPoint.make(_cashStatus.getPosition().x-(_cashStatus.getContentSize().width/2.0f)+30.0f,(_cashStatus.getPosition().y)*screen.height/320.0f));
				
		}
		else
		{
			_ppStatus = CCSprite.sprite(Utilities.getPathForResource("PetPointValue_iPad.png"));
			_ppStatus.setPosition(CGPoint.make(400.0f,245.0f*scaleY));
			this.addChild(_ppStatus);
			
			_cashStatus = CCSprite.sprite(Utilities.getPathForResource("MoneyValue_iPad.png"));
			_cashStatus.setPosition(CGPoint.make(_ppStatus.getPosition().x-(_ppStatus.getContentSize().width/2.0f)-(_cashStatus.getContentSize().width/2.0f)-10.0f,_ppStatus.getPosition().y));
			this.addChild(_cashStatus);
			
			_ppLabel.setPosition(CGPoint.make(_ppStatus.getPosition().x-(_ppStatus.getContentSize().width/2.0f)+85.0f,(_ppStatus.getPosition().y)*screen.height/Utilities.getHeight()));
			_cashLabel.setPosition(CGPoint.make(_cashStatus.getPosition().x-(_cashStatus.getContentSize().width/2.0f)+100.0f,(_cashStatus.getPosition().y)*screen.height/Utilities.getHeight()));

		}
		
		
		// Z orders 10 and 11 keep the balance labels above the status sprites, which are added at
		// the default z.
		this.addChild(_ppLabel,10);
		this.addChild(_cashLabel,11);
		
		// Full-screen dimmer behind the panel at z −1. On iPad it is scaled by the screen width
		// and height over 32, and on phone it keeps its own size. Its centre, 240,160 or 512,384,
		// is the middle of a 480×320 or 1024×768 layout.
		_dimBG = CCSprite.sprite(Utilities.getPathForResource("shopBG.png"));
		if(Utilities.isiPad())
		{
			_dimBG.setScaleX(Utilities.getWidth()/32.0f);
			_dimBG.setScaleY(Utilities.getHeight()/32.0f);

			
		}
		
		this.addChild(_dimBG,-1);
		
		CGPoint dimCenter;
		if(!Utilities.isiPad())
		{
			dimCenter = CGPoint.make(240,160);
		}
		else
		{
			dimCenter = CGPoint.make(512,384);	
		}
		_dimBG.setPosition(dimCenter);
		_dimBG.setVisible(true);
		
	}
	 public void update(float dt)
     {
         if (mCircleLightOn != null)
         {
             // mBlinkStep wraps modulo 12, so it always stays a valid index into mCircleList.
             mCircleLightOn.setPosition(mCircleList.get(mBlinkStep).getPosition());
             mBlinkStep = (mBlinkStep + 1) % 12;
         }
         if (mArrow != null)
         {
             // The allowed sweep grows with points: 35 points give 3 steps, so max_theta = 2π·3/10
             // ≈ 1.885 rad.
             int steps = stepsForGamePoints(MainScene.nPetPoints);
             mArrow.min_theta = 0;
             mArrow.max_theta = 2.0 * Math.PI * ((double)steps / (double)mStepsPerRev); 
             
             int curStep = 0;
             // Below the base cost no whole step is affordable, so curStep stays 0 and both
             // amounts show 0, which also makes OK do nothing.
             if (MainScene.nPetPoints >= mBaseCost)
             {
                 // The angle fraction maps to a step: with 3 steps and theta 1.0 rad,
                 // floor(3·1.0/1.885) = 1, which is 10 points for 500 coins. Only a theta at
                 // max_theta reaches the full 3 steps.
                 curStep = (int)Math.floor(steps * (mArrow.mTheta / (mArrow.max_theta - mArrow.min_theta)));
                 mArrow.setIsTouchEnabled(true);
             }
             else
             {
                 // Touch is switched off until points rise above the base cost, as after buying
                 // pet points with this view open.
                 mArrow.setIsTouchEnabled(false);
             }
             
             // These two fields are what the OK button reads, so the dialog always reflects the
             // last tick's arrow angle.
             mCurStepMoney = coinsForStep(curStep);
             mCurStepGamePoints = gamePointsForStep(curStep);
             
             if (mCostText != null)
             {
                 mCostText.setString(""+mCurStepMoney);
             }
             if (mPetPointText != null)
             {
                 mPetPointText.setString(""+mCurStepGamePoints);
             }
             // Balances are re-read on each tick, so changes made elsewhere, such as a purchase,
             // appear without rebuilding the view.
             if(_ppLabel!=null)
             {
                _ppLabel.setString(""+MainScene.nPetPoints);
             }
             if(_cashLabel!=null)
             {
                _cashLabel.setString(""+MainScene.nShopMoney);
             }
         }
     }
	

	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Each button is tested with its own rectangle, built from its position, anchor and
		// content size without scale. No test returns early, so a point inside overlapping
		// rectangles triggers each of them.
		CGPoint pt = this.convertTouchToNodeSpace(event);
		
		// Close Button
		CGRect testRect = CGRect.make(mCloseButton.getPosition().x - mCloseButton.getContentSize().width * mCloseButton.getAnchorPoint().x, 
				 mCloseButton.getPosition().y - mCloseButton.getContentSize().height * mCloseButton.getAnchorPoint().y, 
				 mCloseButton.getContentSize().width, 
				 mCloseButton.getContentSize().height);
		if(CGRect.containsPoint(testRect, pt))
		 {
			Interface.pInterface.hideTransferPPView();
		 }
		
		// Mode Button
		if(mModeButton != null)
		{
			testRect = CGRect.make(mModeButton.getPosition().x - mModeButton.getContentSize().width * mModeButton.getAnchorPoint().x, 
					 mModeButton.getPosition().y - mModeButton.getContentSize().height * mModeButton.getAnchorPoint().y, 
					 mModeButton.getContentSize().width, 
					 mModeButton.getContentSize().height);
			// The visibility check stops a hidden mode button from reacting to taps.
			if(CGRect.containsPoint(testRect, pt) && mModeButton.getVisible())
			{
				Interface.pInterface.hideTransferPPView();
				Interface.pInterface.showTransferCoinsView();
			}
		}
		
		// Purchase Button
		testRect = CGRect.make(mPurchaseButton.getPosition().x - mPurchaseButton.getContentSize().width * mPurchaseButton.getAnchorPoint().x,
							   mPurchaseButton.getPosition().y - mPurchaseButton.getContentSize().height * mPurchaseButton.getAnchorPoint().y,
							   mPurchaseButton.getContentSize().width,
							   mPurchaseButton.getContentSize().height);
		if(CGRect.containsPoint(testRect,pt))
		{				
			SoundEngine.sharedManager().playSoundName("Click");
			// Opens the store so that more pet points can be bought while this panel stays open.
			pRootViewController.showInAppPurchase();				
		}
		
		// OK Button
		testRect = CGRect.make(mOKButton.getPosition().x - mOKButton.getContentSize().width * mOKButton.getAnchorPoint().x, 
				 mOKButton.getPosition().y - mOKButton.getContentSize().height * mOKButton.getAnchorPoint().y, 
				 mOKButton.getContentSize().width, 
				 mOKButton.getContentSize().height);
		
		// Zero coins means no step is chosen, so OK does nothing. The single & evaluates both
		// sides, unlike &&, but the outcome is the same here.
		if(mCurStepMoney > 0 & CGRect.containsPoint(testRect, pt))
		{
			SoundEngine.sharedManager().playSoundName("Click");
			// The amounts are taken at the tap, so OK transfers what the dialog shows.
			final int money = mCurStepMoney, points = mCurStepGamePoints;
			// AlertDialog must be built and shown on the activity's UI thread, so the builder runs
			// inside a Runnable posted there.
			NSObject.sharedActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

					AlertDialog.Builder builder = new AlertDialog.Builder(NSObject.sharedActivity);
					builder.setTitle("Confirm Conversion?")
							 .setMessage("Convert " + points + " Pet Points to " + money + " coins?")
							 .setCancelable(false)
							 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// A second dialog stacked by a double tap is refused once the
									// points no longer cover it.
									if (MainScene.nPetPoints >= points) {
										// Money is added through Interface without counting toward
										// today's income; then points are deducted and both
										// balances are saved.
										Interface.pInterface.updateGameplayMoneyWithoutModifyIncomeToday(money);
										MainScene.nPetPoints -= points;
										DataController.savePetPoints();
										DataController.saveMoney();
									}
									
									// The panel closes after OK even when the check refuses the
									// transfer.
									Interface.pInterface.hideTransferPPView();
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						    
								@Override
						        public void onClick(DialogInterface dialog, int id) {
						             
									// Cancel closes only the dialog; the panel stays open with the
									// arrow where it was.
									dialog.cancel();
						        }
						    });
							builder.show();					
				}
			});												
		}
		
		// Returning true marks every touch as handled by this layer, including taps outside any
		// button.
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
	
	int gamePointsForStep(int step)
    {
        // Each step costs mStepSize pet points, so 3 steps at the default size of 10 take 30
        // points. This must not exceed what stepsForGamePoints allowed, or the balance goes negative.
        return (int)(step * mStepSize);
    }
    
    /**
     * Coins grow linearly with steps, at 500 per step when the scale is 1, so 3 steps give 1500
     * coins.
     */
    int coinsForStep(int step)
    {
        return (int)(step * mCurveScale * 500.0);
    }
    
    int stepsForGamePoints(int gamePoints)
    {
        // Takes pet points and returns how many whole steps they
        // afford. With the cached defaults (scale 1, base 10), 35 points give 3 steps, because the
        // remainder is floored away.
        return (int)Math.floor(gamePoints / mCurveScale / mBaseCost);
    }
}
