/*
 * Builds and drives the gameplay HUD: sprite buttons for pet points, purchases, achievements and
 * more apps, the news bar, the store panel and floating music notes. Every builder branches on
 * Utilities.isiPad() to pick the tablet or phone image names and pixel offsets, and attaches its
 * sprites to the parent passed in. The public fields hold the live nodes so other code can show,
 * hide or update them, and showNextDayButton and hiddenNextDayButton toggle the tab bar, item bar
 * bubbles and next-day button together. Music notes follow a fixed cycle: createMusicNote adds
 * them to pGameplay_MusicNote, checkMusicNoteEnd removes the finished ones, and pauseMusicNote and
 * resumeMusicNote freeze and restart their animations.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCTabBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.shop.StoreDisplay;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSArray;
import com.velvovan.iPhoneToAndroid.NSMutableArray;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Holds the HUD node references and implements the tab bar, item bar, purchase dialog and quest
 * report delegate interfaces, so one instance can be registered as the listener for all four.
 */
public class Interface_iPhone extends NSObject implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate
{
	// Pet points
	public CCLabel_iPhone pMainMenu_PetPointsText;
	
	// Navigation button
	public CCSprite pGameplay_NextDayButton;	
	public CCItemBar pItemBar;
	/**
	 * Nothing in this class allocates this array, so it must be set before createMusicNote,
	 * checkMusicNoteEnd, pauseMusicNote or resumeMusicNote run.
	 */
	public NSMutableArray pGameplay_MusicNote;
	public CCTabBar pTabBar;
	
	// News
	public NewsDisplay pNews_Bar;
	
	// In app shop
	public StoreDisplay pStore_Display;
	
	protected CCSprite mPrivacyPolicyButton;

	/**
	 * Requires pStore_Display to be non-null; it stops the panel's actions, detaches it with
	 * cleanup and then clears the field, so a second call with no new display in between would
	 * dereference null.
	 */
	public void hideInAppShopDone() {
		pStore_Display.stopAllActions();
		MainLayer.pLayer.removeChild(pStore_Display,true);
		pStore_Display = null;
	}
	
	// Show next day button
	public void showNextDayButton() {
		// Reselects the shop's current tab before extending, so the tab bar reopens on the tab the
		// shop last used.
		pTabBar.selectTab(Shop.pShop.curShopTab.toInt(),true);
		pTabBar.extendTabs();
		
		pItemBar.setBubblesVisible(true);
		
		pGameplay_NextDayButton.setVisible(true);
		// Cancels any action still running on the button, so it appears at rest once shown.
		pGameplay_NextDayButton.stopAllActions();
	}
	
	// Hidden next day button
	public void hiddenNextDayButton() {
		pItemBar.setBubblesVisible(false);
		
		pTabBar.retractTabs();
		
		pGameplay_NextDayButton.setVisible(false);
	}
	
	// News bar
	public void showNews() {
		if(pNews_Bar!=null){
			// Jumps the bar below the bottom edge (y -40), then slides it up over 0.2 s to y 29 on
			// tablet or 19 on phone; x 512 and 240 are half the 1024 and 480 right edges
			// createMusicNote uses.
			pNews_Bar.setPosition(Utilities.isiPad()?CGPoint.make(512,-40):CGPoint.make(240,-40));
			pNews_Bar.runAction(CCMoveTo.action(0.2f, Utilities.isiPad()?CGPoint.make(512, 29):CGPoint.make(240, 19)));
		}
		
	}
	public void hiddenNews() {
		if(pNews_Bar!=null) {
			// Slides back down over 0.2 s without stopping an earlier move; the tablet target is
			// -60 and the phone target is -40.
			pNews_Bar.runAction(CCMoveTo.action(0.2f,Utilities.isiPad()?CGPoint.make(512, -60):CGPoint.make(240, -40)));
		}
	}
	
	// Pet points
	public NSArray createPetPointsInterfaceAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		// Returns a two-element array, the background first and then the label that is its child,
		// so the caller can update the label text later.
		CCSprite pBgSprite = GraphicEngine.createSprite("PetPointValue.png", fPosX, fPosY, pParent, fPosZ);
		
		float fEdge = 45.0f;
		// The text box is 45 px narrower than the background to leave room on the left, and it
		// shows MainScene.nPetPoints only as it was at creation.
		CCLabel_iPhone pLabel = CCLabel_iPhone.makeLabel(""+MainScene.nPetPoints,CGSize.make(pBgSprite.getTextureRect().size.width - fEdge,pBgSprite.getTextureRect().size.height),CCLabel.TextAlignment.LEFT,"Helvetica",18);
		// Centres the box at half its own width plus 45, so its left edge sits at 45 inside the
		// background; with a 100 px wide box x is 50 + 45 = 95. The label sits 2 px below vertical
		// centre.
		pLabel.setPosition(CGPoint.make(pLabel.getTextureRect().size.width * 0.5f + fEdge,pBgSprite.getTextureRect().size.height * 0.5f- 2));
		pLabel.setVisible(true);
		pLabel.setColor(ccColor3B.ccWHITE);
		pBgSprite.addChild(pLabel);
		return NSArray.arrayWithObjects(pBgSprite,pLabel);
	}
	
	public CCSprite createInAppPurchaseButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		CCSprite pBgSprite = GraphicEngine.createSprite("btn_BG_blue.png", fPosX, fPosY, pParent, fPosZ);
		CGSize bgSize = pBgSprite.getContentSize();
		CCSprite pSprite = GraphicEngine.createSprite("btn_icon_PPBuy.png", bgSize.width*0.1f, bgSize.getHeight()*0.5f, pBgSprite, 0.0f);
		pSprite.setVisible(true);
		pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		
		// Bold size-40 label at 60% of the width and 51% of the height, with z 10000 so it draws
		// above the icon sprite.
		pMainMenu_PetPointsText = GraphicEngine.createBoldLabel(""+MainScene.nPetPoints, bgSize.width*0.6f, bgSize.height*0.51f, pBgSprite, 10000.0f, 40);
		pMainMenu_PetPointsText.setVisible(true);
		pMainMenu_PetPointsText.setColor(ccColor3B.ccWHITE);
		return pBgSprite;
	}
	
	/**
	 * isShort picks the shorter background on both layouts; only the full-length background
	 * differs between tablet and phone.
	 */
	public CCSprite createBuyPetPointsButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ,boolean isShort) {
		CCSprite pButtonSprite;
		CCSprite pSprite;
		float fEdge = 25.0f;
		if(Utilities.isiPad()) {
			if (isShort) 
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_Shorter.png",fPosX,fPosY,pParent,fPosZ);
			else
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_iPad.png",fPosX,fPosY,pParent,fPosZ);
			
			// Right-anchored text sits 55 px inside the right edge on tablet, and 25 px (fEdge)
			// inside it on phone.
			pSprite = GraphicEngine.createSprite("btn_txt_PPBuy_iPad.png",pButtonSprite.getTextureRect().size.width-55,pButtonSprite.getTextureRect().size.height * 0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		} else {
			if (isShort) 
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_Shorter.png",fPosX,fPosY,pParent,fPosZ);
			else
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue.png",fPosX,fPosY,pParent,fPosZ);
	
			pSprite = GraphicEngine.createSprite("btn_txt_PPBuy.png",pButtonSprite.getTextureRect().size.width-fEdge,pButtonSprite.getTextureRect().size.height * 0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		}
		
		// pSprite is reused here, but the text sprite stays attached to the button as its child.
		// The icon is left-anchored 25 px from the left edge and 3 px below centre.
		if(Utilities.isiPad()) {
			pSprite = GraphicEngine.createSprite("btn_icon_PPBuy_iPad.png",fEdge,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
		} else {
			pSprite = GraphicEngine.createSprite("btn_icon_PPBuy.png",fEdge,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
		}
		pSprite.setVisible(true);
		pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		
		return pButtonSprite;
	}
	
	/**
	 * Unlike the isShort overload below, this version positions children from getTextureRect, not
	 * getContentSize.
	 */
	public CCSprite createEarnFreePetPointsButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		
		float fEdge = 25.0f;
		CCSprite pButtonSprite,pSprite;
		if (Utilities.isiPad()) {
			pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_iPad.png",fPosX,fPosY,pParent,fPosZ);
		
			pSprite = GraphicEngine.createSprite("btn_txt_PPFree_iPad.png",0.9f*fEdge,pButtonSprite.getTextureRect().size.height*0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		} else {
			pButtonSprite = GraphicEngine.createSprite("btn_BG_blue.png",fPosX,fPosY,pParent,fPosZ);
		
			// The text starts at 0.6 × 25 = 15 px from the left on phone; the tablet branch uses
			// 0.9 × 25 = 22.5 px.
			pSprite = GraphicEngine.createSprite("btn_txt_PPFree.png",0.6f*fEdge,pButtonSprite.getTextureRect().size.height * 0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		}
		if(Utilities.isiPad()) {
			pSprite = GraphicEngine.createSprite("btn_icon_PPFree_iPad.png",pButtonSprite.getTextureRect().size.width-0.4f*fEdge,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
		} else {
			// The right-anchored icon sits 0.4 × 25 = 10 px inside the right edge, shifted 3 px
			// back out on phone; with a 200 px wide background it lands at 193.
			pSprite = GraphicEngine.createSprite("btn_icon_PPFree.png",pButtonSprite.getTextureRect().size.width-0.4f*fEdge + 3,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
		}
		pSprite.setVisible(true);
		pSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		
		return pButtonSprite;
	}
	
	/**
	 * Same layout as the overload above, with isShort choosing the shorter background and child
	 * positions read from getContentSize.
	 */
	public CCSprite createEarnFreePetPointsButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ,boolean isShort) {
		
		float fEdge = 25.0f;
		CCSprite pButtonSprite,pSprite;
		if (Utilities.isiPad()) {
			if (isShort) 
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_Shorter.png",fPosX,fPosY,pParent,fPosZ);
			else
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_iPad.png",fPosX,fPosY,pParent,fPosZ);
		
			pSprite = GraphicEngine.createSprite("btn_txt_PPFree_iPad.png",0.9f*fEdge,pButtonSprite.getContentSize().height*0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		} else {
			if (isShort) 
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue_Shorter.png",fPosX,fPosY,pParent,fPosZ);
			else
				pButtonSprite = GraphicEngine.createSprite("btn_BG_blue.png",fPosX,fPosY,pParent,fPosZ);
		
			pSprite = GraphicEngine.createSprite("btn_txt_PPFree.png",0.6f*fEdge,pButtonSprite.getContentSize().height * 0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		}
		
		if(Utilities.isiPad()) {
			pSprite = GraphicEngine.createSprite("btn_icon_PPFree_iPad.png",pButtonSprite.getContentSize().width-0.4f*fEdge,pButtonSprite.getContentSize().height * 0.5f-3,pButtonSprite,0.0f);
		} else {
			pSprite = GraphicEngine.createSprite("btn_icon_PPFree.png",pButtonSprite.getContentSize().width-0.4f*fEdge + 3,pButtonSprite.getContentSize().height * 0.5f-3,pButtonSprite,0.0f);
		}
		pSprite.setVisible(true);
		pSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		
		return pButtonSprite;
	}
	
	// Get more money
	public CCSprite createGetMoreMoneyButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		CCSprite pButtonSprite;
		CCLabel_iPhone pLabel;
		if (Utilities.isiPad()) {
			pButtonSprite = GraphicEngine.createSprite("btn_GetMoreMoney_iPad.png",fPosX,fPosY,pParent,fPosZ);
			
			// The label centre is pushed right of the button's middle (+85 tablet, +55 phone) to
			// clear the artwork on the left; the font is 38 on tablet and 24 on phone, with z 1.
			pLabel = GraphicEngine.createBoldLabel(GameConstant.LOCALIZED_STRING("GETMONEY","Get More Money"), pButtonSprite.getTextureRect().size.width*0.5f+85, pButtonSprite.getTextureRect().size.height*0.5f-5, pButtonSprite, 1.0f,38);
		} else {
			pButtonSprite = GraphicEngine.createSprite("btn_GetMoreMoney.png",fPosX,fPosY,pParent,fPosZ);
			
			pLabel = GraphicEngine.createBoldLabel(GameConstant.LOCALIZED_STRING("GETMONEY","Get More Money"), pButtonSprite.getTextureRect().size.width*0.5f+55, pButtonSprite.getTextureRect().size.height*0.5f-3, pButtonSprite, 1.0f,24);
		}
		
		pLabel.setVisible(true);
		pLabel.setColor(ccColor3B.ccWHITE);
		return pButtonSprite;
	}

	// Music note
	public void createMusicNote() {
		// The image is Gameplay_music01 or 02, picked by randomNextInt()%2+1. The note spawns at
		// the right edge (x 1024 or 480), and for non-negative random values its y falls in
		// 300–449 on tablet or 150–249 on phone.
		CCSprite pSprite;
		if(Utilities.isiPad())
			pSprite = GraphicEngine.createSprite(String.format("Gameplay_music%02d.png",(GameConstant.randomNextInt()%2+1)),1024,GameConstant.randomNextInt()%150+300,MainLayer.pLayer,9999);
		else
			pSprite = GraphicEngine.createSprite(String.format("Gameplay_music%02d.png",(GameConstant.randomNextInt()%2+1)),480,GameConstant.randomNextInt()%100+150,MainLayer.pLayer,9999);
		pSprite.setVisible(true);
		// Starts fully transparent and tilted -30°, so it fades in rather than popping up.
		pSprite.setOpacity(0);
		pSprite.setRotation(-30.0f);
		
		// Three parallel tracks: a 4 s drift to x -20; a 0.5 s fade to half opacity, a 3 s hold
		// and a 0.5 s fade out (4 s in total); and four ±60° wobbles of 1.2 s each (4.8 s), which
		// leave the net rotation unchanged. The spawn therefore ends after 4.8 s, after which
		// checkMusicNoteEnd sees no running actions.
		pSprite.runAction(CCSpawn.actions(CCMoveTo.action(4.0f, CGPoint.make(-20.0f,pSprite.getPosition().y)),
						 				  CCSequence.actions(CCFadeTo.action(0.5f,128),CCDelayTime.action(3.0f),CCFadeTo.action(0.5f,0)),
						 				  CCRepeat.action(CCSequence.actions(CCRotateBy.action(0.6f, 60),CCRotateBy.action(0.6f,-60)),4)
		));

		// Tracked so checkMusicNoteEnd, pauseMusicNote and resumeMusicNote can reach every live
		// note.
		pGameplay_MusicNote.addObject(pSprite);
	}
	
	// Achievements Button
	public CCSprite createAchievementsButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		CCSprite pSprite,pButtonSprite;
		float fEdge = 25.0f;
		// On tablet the achievements button is built from a green background with right-anchored
		// text; on phone it is a single image.
		if (Utilities.isiPad()) {
			pButtonSprite = GraphicEngine.createSprite("btn_BG_green_iPad.png",fPosX,fPosY,pParent,fPosZ);
			pSprite = GraphicEngine.createSprite("btn_txt_Achievement_iPad.png",pButtonSprite.getTextureRect().size.width-fEdge,pButtonSprite.getTextureRect().size.height * 0.5f,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		} else {
			// The phone icon is placed at fEdge - 20 = -5, so it pokes 5 px past the button's left
			// edge.
			fEdge = 15.0f;
			pButtonSprite = GraphicEngine.createSprite("Btn_Achievements.png", fPosX, fPosY, pParent, fPosZ);
			pButtonSprite.setVisible(true);
		}
		if(Utilities.isiPad()) {
			pSprite = GraphicEngine.createSprite("btn_icon_Achievement_iPad.png",fEdge,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		} else {
			pSprite = GraphicEngine.createSprite("btn_icon_Achievements.png",fEdge-20,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		}
		return pButtonSprite;
	}
	
	//MoreApps Button
	private CCSprite createMoreAppsButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		// On tablet the icon sits 0.4 × 45 = 18 px inside the right edge and the text starts at x
		// 70; on phone the icon image alone is the whole button.
		float fEdge = 45.0f;
		CCSprite pButtonSprite;
		if (Utilities.isiPad()) {
			pButtonSprite = GraphicEngine.createSprite("btn_BG_golden_iPad.png",fPosX,fPosY,pParent,fPosZ);
			CCSprite pSprite = GraphicEngine.createSprite("btn_txt_MoreApps_iPad.png",70,pButtonSprite.getTextureRect().size.height * 0.5f-2,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(0.0f, 0.5f));
		
			pSprite = GraphicEngine.createSprite("btn_icon_MoreApps_iPad.png",pButtonSprite.getTextureRect().size.width-0.4f*fEdge,pButtonSprite.getTextureRect().size.height * 0.5f-3,pButtonSprite,0.0f);
			pSprite.setVisible(true);
			pSprite.setAnchorPoint(CGPoint.make(1.0f, 0.5f));
		} else {
			pButtonSprite = GraphicEngine.createSprite("btn_icon_MoreApps.png", fPosX, fPosY, pParent, fPosZ);
		}
		return pButtonSprite;
	}

	private CCSprite createPrivacyPolicyButtonAtX(float fPosX, float fPosY, CCNode pParent, float fPosZ) {
		// Kept in a field as well as returned, so the button can be reached later without the
		// caller holding it.
		mPrivacyPolicyButton = GraphicEngine.createSprite("btn_BigIcon_policy.png", fPosX, fPosY, pParent, fPosZ);
		return mPrivacyPolicyButton;
	}
	
	/**
	 * Intended to run repeatedly: a note whose spawn action has finished is detached from
	 * MainLayer.pLayer with cleanup and dropped from the array.
	 */
	public void checkMusicNoteEnd() {
		// Iterate over a copy, since notes are removed from the live array inside the loop
		NSArray pTempArray = NSArray.arrayWithArray(pGameplay_MusicNote);
		for(Object items:pTempArray) {
			CCSprite pSprite = (CCSprite)items;
			if(pSprite!=null) {
				if(pSprite.numberOfRunningActions()<=0) {
					pSprite.stopAllActions();
					pGameplay_MusicNote.removeObject(pSprite);
					MainLayer.pLayer.removeChild(pSprite, true);
				}
			} else {
				// Null entries are purged so the array does not keep growing with holes.
				pGameplay_MusicNote.removeObject(pSprite);
			}
		}
		
	}
	
	public void pauseMusicNote() {
		for (Object items:pGameplay_MusicNote) {
			CCSprite pSprite = (CCSprite)items;
			if(pSprite!=null) {
				// Pauses through the shared action manager, which keeps each note's actions in
				// place so resumeMusicNote can continue them mid-flight.
				CCActionManager.sharedManager().pause(pSprite);
			}
		}
	}
	public void resumeMusicNote() {
		for (Object items:pGameplay_MusicNote) {
			CCSprite pSprite = (CCSprite)items;
			if(pSprite!=null) {
				CCActionManager.sharedManager().resume(pSprite);
			}
		}
	}
}
