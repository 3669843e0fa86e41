/*
 * Builds the salon's popup interface: the purchase dialogs for furniture upgrades and staff hiring
 * or upgrades, the end-of-day report panel with its next-level requirements, a banner flag, and
 * the sliding in-app store. Each show method reads the selected object and the static MainScene
 * and GameConstant values, packs them into an NSDictionary, and hands it to a new
 * PrettyCCPurchaseDialog with this object as the dialog's delegate. The matching hidden methods
 * only reset curUIState and drop the selection. The report sprites and labels are fields that must
 * already exist before showReport runs.
 */
package com.dalmevia.prettyPetSalon.common;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.generated.FURN_TYPE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.STAFF_TYPE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.PPS_Character;
import com.dalmevia.prettyPetSalon.shop.PPS_Furniture;
import com.dalmevia.prettyPetSalon.shop.StoreDisplay;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The object passes itself as the delegate to every purchase dialog it creates, so dialog results
 * come back to this instance.
 */
public class Interface_iPhone extends NSObject implements CCTabBarDelegate,CCPurchaseDialog.CCPurchaseDialogDelegate,CCItemBar.CCItemBarDelegate,QuestReportDelegate {
	/**
	 * Device-specific screen centre; showReport uses it together with GAMEPLAY_CENTER_X to place
	 * the report panel.
	 */
	public static float GAMEPLAY_CENTER_Y = Utilities.isiPad()?367.3f:147.5f; 

	/**
	 * All five entries must be non-null before showReport runs, because it positions and toggles
	 * every one of them.
	 */
	public CCSprite[] pGameplay_LvReqStar = new CCSprite[5];

	/**
	 * Set by showUpgradeMenu and cleared by hiddenUpgradeMenu, so it is null whenever no upgrade
	 * dialog is in use.
	 */
	public PPS_Furniture pUpgradeFurn;
	public PPS_Character pHireChar;
	/**
	 * Holds the most recently created dialog; showUpgradeMenu removes any previous one from
	 * MainLayer before it builds a new dialog.
	 */
	public CCPurchaseDialog pPurchaseDialog;

	public CCSprite pGameplay_Report;
	public CCLabel_iPhone pGameplay_ReportLvlText,pGameplay_ReportMoneyText,pGameplay_ReportSatisfactionText,
					  pGameplay_ReportHappyText,pGameplay_ReportAngryText,pGameplay_ReportRequirementTitle;
	public CCSprite pGameplay_ReportMoneyArrow,pGameplay_ReportSatisfactionArrow,pGameplay_ReportLevelUp;
	public CCSprite pGameplay_Banner,pGameplay_ComingSoon;
	public CCLabel_iPhone pGameplay_LvReqMoneyText,pGameplay_LvReqSatisfactionText;

	/**
	 * Only showBanner and hiddenBanner change this flag; the banner itself is never drawn here.
	 */
	public boolean bShowBanner;
	
	public StoreDisplay pStore_Display;

	public static float GAMEPLAY_CENTER_X = Utilities.isiPad()?512.0f:240.0f;
		
	public UI_STATE curUIState;
					
	/*
	 * Upgrade / new hire menu
	 */
	
	public void showUpgradeMenu(PPS_Furniture pFurn,boolean bPurchase){
		// sType is always "device" here. sHour stays empty when the furniture has no charge and
		// its type has no description branch below.
		String sType,sHour="";
		
		RootViewController.pRootViewController.hideAdBanner();	
		pUpgradeFurn = pFurn;
		if (Utilities.isiPad()){
		}
		
		String curType;
		int cost;
		// Both branches take the same cost; only the currency tag differs, and any value other
		// than "pp" falls through to "gc".
		if(pUpgradeFurn.nUpgradeCostType.equals("pp"))
		{
			curType = "pp";
			cost = pUpgradeFurn.nUpgradeCost;
		}
		else
		{
			curType = "gc";
			cost = pUpgradeFurn.nUpgradeCost;
		}
		String sName;
		// A type without a case gets a single space as its name, so the title still formats.
		switch(pUpgradeFurn.furnType){
			case SOFA:    sName = GameConstant.LOCALIZED_STRING("NAME_SOFA", "Sofa");break;
			case BATH:sName = GameConstant.LOCALIZED_STRING("NAME_BATHTUB", "Bathtub");break;
			case DRYING:sName = GameConstant.LOCALIZED_STRING("NAME_DRYING", "Drying Machine");break;
			case HAIRCUT:sName = GameConstant.LOCALIZED_STRING("NAME_HAIRCUT", "Haircut Table");break;
			case FACIAL: sName = GameConstant.LOCALIZED_STRING("NAME_FACIAL", "Facial Table");break;
			case MASSAGE:sName = GameConstant.LOCALIZED_STRING("NAME_MASSAGE", "Massage Seat");break;
			case MUSIC_PLAYER:sName = GameConstant.LOCALIZED_STRING("NAME_MUSIC", "Music Player");break;
			case FLEA_TREATMENT:sName = GameConstant.LOCALIZED_STRING("NAME_FLEA", "Flea Treatment");break;
			case COUNTER:sName = GameConstant.LOCALIZED_STRING("NAME_COUNTER", "Cashier");break;
			case DOORBLOCK:sName = GameConstant.LOCALIZED_STRING("NAME_DOORBLOCK", "Doorman 2000");break;
			default:sName = " ";
		}
		
		// The title shows the level being bought, for example a sofa at nLevel 1 gives "Sofa Lv2"
		// with the default format.
		String name=String.format(GameConstant.LOCALIZED_STRING("NAME_FMT", "%s Lv%d"),sName, pUpgradeFurn.nLevel+1);
		
		// The thumbnail is the picture for the next level, and the purchase flag travels inside
		// the dialog's data.
		NSDictionary dict = NSDictionary.dictionaryWithObjectsAndKeys("thumb", PPS_Furniture.getPicName(pUpgradeFurn.furnType, pUpgradeFurn.nLevel+1),"purchase", bPurchase);
		
		sType = "device";
		// A positive charge takes priority over the type-specific descriptions. When bPurchase is
		// true only the current charge is shown; otherwise the text shows the current and the
		// upgraded charge.
		if(pUpgradeFurn.getCharge() > 0){
			if(bPurchase){
				sHour = String.format(GameConstant.LOCALIZED_STRING("SERVICE_CHARGE1", "Service Charge $%d"), pUpgradeFurn.getCharge());
			}
			else{
				sHour=String.format(GameConstant.LOCALIZED_STRING("SERVICE_CHARGE2", "Service Charge $%d -> $%d\n"+" Shorter serving time"), pUpgradeFurn.getCharge(), pUpgradeFurn.nUpgradeCharge);
			}
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.SOFA){
			sHour= GameConstant.LOCALIZED_STRING("SOFA_DESC", "Your customers will take longer\n"+
						"before becoming impatient\n"+
						"with new, more comfortable sofas.");
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.MUSIC_PLAYER){
			// The plural follows the durability: 1 gives "1 time", while 3 gives "3 times".
			sHour=String.format(GameConstant.LOCALIZED_STRING("MUSIC_DESC", "Customers will not become\n"+
						"impatient and leave while active. \n"+
						"Can only be used %d %s a day."), pUpgradeFurn.nUpgradeDurablity, pUpgradeFurn.nUpgradeDurablity>1?"times":"time");
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.COUNTER){
			sHour= GameConstant.LOCALIZED_STRING("COUNTER_DESC", "Faster serving time.");
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.DOORBLOCK){
			sHour= String.format(GameConstant.LOCALIZED_STRING("DOORBLOCK_DESC", "Temporarily stops customers\n"+
						"from entering. \n"+
						"Can only be used %d %s a day."),pUpgradeFurn.nUpgradeDurablity, pUpgradeFurn.nUpgradeDurablity>1?"times":"time");
		}
		
		// The uid uses the "HIRE_" prefix with the formatted name, the same scheme showHireMenu
		// uses.
		NSDictionary p_info = NSDictionary.dictionaryWithObjectsAndKeys(
				"uid", String.format("HIRE_%s",name),
				"name",name,
				"desc", sHour,					
				"type", sType,					
				"cost", cost,
				"cost_type",curType,
				"data", dict 
		);
				
		if(pPurchaseDialog != null)
		{
			MainLayer.pLayer.removeChild(pPurchaseDialog, true);
			pPurchaseDialog = null;
		}
		// The dialog sits at z-order 10006 on MainLayer and animates out from the furniture
		// sprite, so pSprite must be non-null.
		pPurchaseDialog = new PrettyCCPurchaseDialog(p_info,this);
		MainLayer.pLayer.addChild(pPurchaseDialog, 10006);
		pPurchaseDialog.showDialogFromPosition(pUpgradeFurn.pSprite.getPosition());
	}
	
	/**
	 * Only clears state; removing the dialog node is not done here.
	 */
	public void hiddenUpgradeMenu(){
		this.curUIState = UI_STATE.UI_NONE;
		pUpgradeFurn = null;
	}
	
	CCSprite pGameplay_dimBG;
	
	public void hideDimBG(){
		// pGameplay_dimBG is not assigned anywhere in this class, so it must be set before this
		// call or the call throws.
		pGameplay_dimBG.setVisible(false);
	}
	
	public void showHireMenu(PPS_Character pChar)
	{	
		boolean bUsePetPoints;
		int nCost;
		String sType,name=null,sDesc,sCurrency;
		NSDictionary dict=null;
		boolean bIsUpgrade;
		
		
		RootViewController.pRootViewController.hideAdBanner();
		pHireChar = pChar;
		
		if(Utilities.isiPad()){
		}
		
		sType = "staff";
		
		// A character that is already enabled is being upgraded; a disabled one is being hired.
		bIsUpgrade=pHireChar.bEnable;
		
		if(bIsUpgrade){
			// For upgrades, both the currency and the cost are looked up for the level after the
			// current one.
			bUsePetPoints = GameConstant.IsStaffUpgradeByPetPoints(pHireChar.staffType,pHireChar.getLevel()+1);
		}
		else{
			bUsePetPoints = GameConstant.IsStaffPurchaseByPetPoints(pHireChar.staffType);
		}
		
		if(bIsUpgrade)
		{
			nCost = GameConstant.STAFF_UPGRADE_COST(pHireChar.staffType,pHireChar.getLevel()+1);
		}
		else{
			nCost = pHireChar.nHireCost;
		}
		
		// A thumbnail entry is added only when STAFF_PIC returns a name; otherwise the dialog's
		// data is null.
		String sStaffName=GameConstant.STAFF_PIC(pChar.staffType);
		if (sStaffName!=null)
			dict = NSDictionary.dictionaryWithObject("thumb", String.format("%s_HireIcon.png",sStaffName));
		
		if(bUsePetPoints){
			sCurrency="pp";
		}
		else{
			sCurrency="gc";
		}
		int cost = nCost;
		name=pChar.sCharName;
		if (bIsUpgrade){
			// STAFF6 gets only the serving-speed line, while every other staff type also mentions
			// walking speed.
			sDesc = String.format(GameConstant.LOCALIZED_STRING("STAFF_UPGRADE_FMT", "Upgrade %s to Lv%d\n%s"), pHireChar.sCharName,pHireChar.getLevel()+1,pChar.staffType==STAFF_TYPE.STAFF6?"Faster serving speed.":"Faster walking and serving\n"+"speed.");
		}
		else{
			// The hire text depends on the staff type: STAFF6 and STAFF7 get their own lines, and
			// all other types get a generic line.
			if (pChar.staffType==STAFF_TYPE.STAFF6)
				sDesc = String.format("%s\nAutomatically collect money\nfor you!",pHireChar.sCharName);
			else if (pChar.staffType==STAFF_TYPE.STAFF7)
				sDesc = String.format("Hire %s to help you!\nVery high walking and serving\nspeed.",pHireChar.sCharName);
			else
				sDesc = String.format("Hire %s to help you!",pHireChar.sCharName);
		}
		
		NSDictionary p_info = NSDictionary.dictionaryWithObjectsAndKeys(
				"uid", String.format("HIRE_%s",name),
				"name",name,
				"desc",sDesc,					
				"type",sType,					
				"cost",cost,
				"cost_type",sCurrency,
				"data", dict 
		);
				
		pPurchaseDialog = new PrettyCCPurchaseDialog(p_info,this);
		MainLayer.pLayer.addChild(pPurchaseDialog, 10006);
		pPurchaseDialog.showDialogFromPosition(pHireChar.pSprite.getPosition());
	}
		
	public void hiddenHireMenu(){	
		this.curUIState = UI_STATE.UI_NONE;
		pHireChar = null;
	}
	
	/*
	 * Report
	 */
	
	public void showReport(boolean showLevelUp)
	{
		String sFilename;
		float fDailySatisfaction;
		int nDailyMoney;
		
		// The UI state is set first so it reflects the report even while the panel is animating
		// in.
		curUIState=UI_STATE.UI_GAMEPLAY_REPORT;
		
		showBanner();
		
		// The previous arrows are removed first so repeated reports do not stack them. If a value
		// did not change, no new arrow is created and that line shows none.
		pGameplay_Report.removeChild(pGameplay_ReportMoneyArrow, true);
		pGameplay_Report.removeChild(pGameplay_ReportSatisfactionArrow, true);
		
		// The day's change is the difference from the last-day snapshot; for example 1500 now
		// against 1200 before gives 300 and an up arrow.
		nDailyMoney = MainScene.nShopMoney - MainScene.nLastDayMoney;
		if(nDailyMoney != 0)
		{
			sFilename = nDailyMoney>0?"Gameplay_ArrowUp.png":"Gameplay_ArrowDown.png";
			if (Utilities.isiPad()){
				// iPad uses "_iPad" image variants placed relative to the panel's centre, while
				// iPhone offsets from the value label's position.
				sFilename=sFilename.replace(".png","_iPad.png");
				pGameplay_ReportMoneyArrow = GraphicEngine.createSprite(sFilename, pGameplay_Report.getTextureRect().size.width*0.5f - 40.0f, pGameplay_Report.getTextureRect().size.height*0.5f+63,pGameplay_Report,0);
			}
			else{
				pGameplay_ReportMoneyArrow = GraphicEngine.createSprite(sFilename, pGameplay_ReportMoneyText.getPosition().x - 56.0f + 131, pGameplay_ReportMoneyText.getPosition().y + 3 -4, pGameplay_Report,0);
			}
			pGameplay_ReportMoneyArrow.setVisible(true);
		}

		// The comparison is exact, so any non-zero float difference, however small, produces an
		// arrow.
		fDailySatisfaction = MainScene.fShopSatisfaction - MainScene.fLastDaySatisfaction;
		if(fDailySatisfaction != 0)
		{
			sFilename = fDailySatisfaction>0?"Gameplay_ArrowUp.png":"Gameplay_ArrowDown.png";
			if (Utilities.isiPad()){
				sFilename=sFilename.replace(".png","_iPad.png");
				pGameplay_ReportSatisfactionArrow = GraphicEngine.createSprite(sFilename, pGameplay_Report.getTextureRect().size.width*0.5f - 40.0f, pGameplay_Report.getTextureRect().size.height*0.5f+16-33, pGameplay_Report,0);
			}
			else{
				pGameplay_ReportSatisfactionArrow = GraphicEngine.createSprite(sFilename, pGameplay_ReportSatisfactionText.getPosition().x - 56 + 131, pGameplay_ReportSatisfactionText.getPosition().y + 3 -4, pGameplay_Report,0);
			}
			pGameplay_ReportSatisfactionArrow.setVisible(true);
		}		
		
		pGameplay_ReportMoneyText.setString(""+nDailyMoney);
		pGameplay_ReportSatisfactionText.setString(Utilities.formatNumber(1, fDailySatisfaction) + "%");
		pGameplay_ReportHappyText.setString(""+MainScene.nCustomerCountToday);
		pGameplay_ReportAngryText.setString(""+MainScene.nCustomerLeaveCountToday);
		pGameplay_LvReqMoneyText.setVisible(true);
		pGameplay_LvReqSatisfactionText.setVisible(true);

		pGameplay_ComingSoon.setVisible(false);

		pGameplay_ReportLevelUp.setVisible(showLevelUp);
		
		// Below the maximum level the panel shows the next level's requirements; at the cap it
		// shows the "coming soon" text instead.
		if (MainScene.nShopLevel < GameConstant.MAX_SHOP_LEVEL)
		{	
			//Show only the first and last stars.
			for(int i=0;i<5;i++){
				pGameplay_LvReqStar[i].setVisible(i==0||i==4);
			}
			
			float fPosY,fCenterX;
			
			//Set 5 Star positions.
			fPosY = Utilities.isiPhone()?45.0f:pGameplay_Report.getContentSize().height*0.5f-160;
			// iPhone uses fixed coordinates; other devices derive them from the panel's content
			// size.
			fCenterX = Utilities.isiPhone()?136.0f:pGameplay_Report.getContentSize().width*0.5f-163;

			if (pGameplay_ReportLvlText!=null){
				pGameplay_ReportLvlText.setPosition(CGPoint.make(fCenterX,fPosY-3));
				pGameplay_ReportLvlText.setString(String.format(GameConstant.LOCALIZED_STRING("TOPBAR_LEVEL_FMT", "LEVEL %d"), MainScene.nShopLevel+1));
				pGameplay_ReportLvlText.setVisible(true);
			}
			
			final int STAR_FULL = MainScene.nShopLevel;
			// The stars are spaced 28 apart around fCenterX; on iPhone the centre of 136 gives x
			// values 80, 108, 136, 164 and 192.
			pGameplay_LvReqStar[0].setPosition(CGPoint.make(fCenterX-56.0f,fPosY));
			pGameplay_LvReqStar[1].setPosition(CGPoint.make(fCenterX-28.0f,fPosY));
			pGameplay_LvReqStar[2].setPosition(CGPoint.make(fCenterX,fPosY));
			pGameplay_LvReqStar[3].setPosition(CGPoint.make(fCenterX+28.0f,fPosY));
			pGameplay_LvReqStar[4].setPosition(CGPoint.make(fCenterX+56.0f,fPosY));
			
			for(int i=5;i<5;i++){
				pGameplay_LvReqStar[i].setPosition(pGameplay_LvReqStar[i-5].getPosition());
			}
			pGameplay_ReportRequirementTitle.setString(GameConstant.LOCALIZED_STRING("SHOP_LVLREQ", "Next Level Requirements!"));
			
			// The requirements are those of level nShopLevel+1, matching the level number shown in
			// the label above; for example "%.1f%%" renders 75 as "75.0%".
			pGameplay_LvReqMoneyText.setString(String.format("%d", GameConstant.SHOP_LEVEL_MONEY(MainScene.nShopLevel+1)));
			pGameplay_LvReqSatisfactionText.setString(String.format("%.1f%%",GameConstant.SHOP_LEVEL_SATISFACTION(MainScene.nShopLevel+1)));
		}
		else
		{
			for(int i=0;i<5;i++){
				pGameplay_LvReqStar[i].setVisible(false);
			}

			if (pGameplay_ReportLvlText!=null)
				pGameplay_ReportLvlText.setVisible(false);

			pGameplay_ReportRequirementTitle.setString("New Levels Coming Soon!");
			pGameplay_LvReqMoneyText.setVisible(false);
			pGameplay_LvReqSatisfactionText.setVisible(false);
		}

		pGameplay_Report.setVisible(true);
		// Starting from scale 0, the panel pops to 1.2, dips to 0.9 and settles at 1.0 over 0.4 s.
		// stopAllActions first cancels any hide animation still running.
		pGameplay_Report.setScale(0);
		pGameplay_Report.stopAllActions();
		pGameplay_Report.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f),CCScaleTo.action(0.1f, 0.9f),CCScaleTo.action(0.1f, 1.0f)));
		// When a banner sprite exists, the panel is raised by a quarter of its texture height.
		if (pGameplay_Banner!=null)
			pGameplay_Report.setPosition(CGPoint.make(GAMEPLAY_CENTER_X,GAMEPLAY_CENTER_Y+pGameplay_Report.getTextureRect().size.height*0.25f));
		else
			pGameplay_Report.setPosition(CGPoint.make(GAMEPLAY_CENTER_X,GAMEPLAY_CENTER_Y));
	}

	public void hiddenReport()
	{	
		curUIState=UI_STATE.UI_NONE;
		hiddenBanner();
		pGameplay_Report.stopAllActions();
		// The panel is hidden by scaling it to 0; its visible flag stays true.
		pGameplay_Report.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.2f),CCScaleTo.action(0.2f, 0)));
	}
	
	/**
	 * Records MainScene.curTime whenever showBanner or updateBanner is called.
	 */
	public float lastShowBannerTime;
	public void showBanner(){
		lastShowBannerTime = MainScene.curTime;
		bShowBanner = true;
	}
	
	public void hiddenBanner(){
		bShowBanner = false;
	}
	
	public void updateBanner(){
		lastShowBannerTime = MainScene.curTime;
	}
	
	public void showInAppShop(){
		// The null check prevents a second store from opening. The store slides from y 480 to y
		// 160 at x 240 over 0.2 s.
		if (pStore_Display==null){
			RootViewController.pRootViewController.hideAdBanner();	
			pStore_Display = new StoreDisplay();
			pStore_Display.setPosition(CGPoint.make(240, 480));
			MainLayer.pLayer.addChild(pStore_Display,10000);
			pStore_Display.runAction(CCMoveTo.action(0.2f,CGPoint.make(240, 160)));
		}
	}
	
	public void hideInAppShop(){
		if (pStore_Display!=null){
			if (!Utilities.isiPad()){
				// After the slide, CCCallFunc invokes hideInAppShopDone on this object by name.
				// pStore_Display is not cleared here, so showInAppShop stays blocked until that
				// callback runs.
				pStore_Display.runAction(CCSequence.actions(CCMoveTo.action(0.2f,CGPoint.make(240, 480)),CCCallFunc.action(this,"hideInAppShopDone")));
			}
			else{
				// On iPad the store slides to one screen height above the screen centre, using the
				// runtime screen size rather than fixed coordinates.
				pStore_Display.runAction(CCSequence.actions(
										CCMoveTo.action(0.2f,CGPoint.make(Utilities.getWidth()/2.0f, Utilities.getHeight()/2.0f+ Utilities.getHeight())),
										CCCallFunc.action(this,"hideInAppShopDone")
									));
			}
		}
	}
	
	}
