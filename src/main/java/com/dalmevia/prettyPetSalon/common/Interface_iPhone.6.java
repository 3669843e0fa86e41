/*
 * Drives several in-game overlays: the paged help menu, a sliding close-up banner for special
 * visitor characters, and the purchase dialog. setHelpMenuPage first clears the previous page
 * through removeHelpMenuPage, then builds a background sprite and up to two localized labels under
 * pHelpMenu, and shows or hides the paging buttons by opacity. showEventCloseUp replaces any
 * close-up sprite on MainLayer.pLayer and animates it in, holds it, and animates it out. On the
 * non-iPad path it also pauses Shop.pShop, and endEventCloseUp resumes the shop unless curUIState
 * is the gameplay pause. showShopDialog hands the item to Shop.pShop and opens a dialog with this
 * object as its delegate.
 */
package com.dalmevia.prettyPetSalon.common;

import android.util.Log;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.SPECIAL_CHAR_TYPE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Serves as the delegate for the tab bar, item bar, purchase dialog and quest report interfaces;
 * showShopDialog passes itself to the dialog in that role.
 */
public class Interface_iPhone extends NSObject
	implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate
{
	
	/**
	 * endEventCloseUp reads this to decide whether to resume the shop, and hideShopDialog resets
	 * it to UI_NONE.
	 */
	public UI_STATE curUIState;
	
	/**
	 * Page number at or past which button 2 is hidden, but only while bHelpMenuShowBackButton is
	 * set.
	 */
	public static int NUM_OF_HELP_PAGE = 10;
	
	/**
	 * Screen-center coordinates per device, used to place the close-up sprite when it is created
	 * and as the origin the purchase dialog opens from.
	 */
	public static float GAMEPLAY_CENTER_X = Utilities.isiPad()?512.0f:240.0f;
	public static float GAMEPLAY_CENTER_Y = Utilities.isiPad()?367.3f:147.5f;
	
	public CCSprite pGameplay_EventCloseUp;
	
	public CCPurchaseDialog pPurchaseDialog;
	
	/**
	 * When false, setHelpMenuPage builds no labels, so a page shows only its image.
	 */
	public static boolean helpMenuUseTextLabel = true;
	
	/**
	 * setHelpMenuPage only touches slots 1 and 2, hiding them with opacity 0 rather than
	 * visibility.
	 */
	public CCSprite[] pButton = new CCSprite[14];
	public CCNode pHelpMenu;
	public CCSprite pHelpMenuContent;
	public CCLabel_iPhone pHelpText;
	public CCLabel_iPhone pHelpText2;
	public boolean bHelpMenuShowBackButton;
	
	public void setHelpMenuPage(
			int nPage
			)
	{
		// The center comes from pHelpMenu's content size, so pHelpMenu must exist before any page
		// is set.
		float centerX = pHelpMenu.getContentSize().width*0.5f;
		float centerY = pHelpMenu.getContentSize().height*0.5f;
		// Removing the old page first keeps sprites and labels from piling up when paging back and
		// forth.
		removeHelpMenuPage();
		// For example, page 1 makes button 1 transparent, and page 10 with bHelpMenuShowBackButton
		// set makes button 2 transparent; every other page shows both.
		if (nPage <= 1)	pButton[ 1 ].setOpacity( 0 );
		else	pButton[ 1 ].setOpacity( 255 );
		if (nPage >= NUM_OF_HELP_PAGE && bHelpMenuShowBackButton)	pButton[ 2 ].setOpacity( 0 );
		else	pButton[ 2 ].setOpacity( 255 );
		String sLabel = null;
		String ssLabel = null;
		// A page of 0 or less builds no image and no label, because sLabel and ssLabel stay null.
		if (nPage >= 1)
		{	// Add Help Menu graphics
			// The image name is built from the page number, e.g. page 3 loads "Help_Step3.jpg", at
			// z-order -1 so the labels draw over it.
			pHelpMenuContent = GraphicEngine.createSprite( "Help_Step"+nPage+".jpg", centerX, centerY, pHelpMenu, -1);
			pHelpMenuContent.setScale( Utilities.getBgScale(pHelpMenuContent) );
			if (helpMenuUseTextLabel)
			{
				if (nPage == 1)
				{
					sLabel = "Taking care of your customers' pets is easy:\n All you have to do is drag them to the appropriate\n station (Washing, Cutting, or Drying).";
					// Each page passes a lookup key to LOCALIZED_STRING along with the English
					// text.
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG1",sLabel);
				}
				else if (nPage == 2)
				{
					sLabel = "Once placed in one of the stations,\n tap the pet to start working on them.";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG2",sLabel);
				}
				else if (nPage == 3)
				{
					sLabel = "Don't let them stay unattended for too long because the\n owner will get angry and leave your salon.";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG3",sLabel);
				}
				else if (nPage == 4)
				{
					sLabel = "Be quick on your feet, some pets require more than just a\n wash so they may need to be moved to another station.";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG4",sLabel);
				}
				else if (nPage == 5)
				{
					sLabel = "When you're done with a pet, the customer will go to\n the cashier and will pay you for the hard work \nyou've done. Tap on the customer to get your money.";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG5",sLabel);
				}
				else if (nPage == 6)
				{
					// Pages 6 and 7 carry two texts: ssLabel is placed near the top of the menu
					// and sLabel near the bottom.
					ssLabel = "This is where your money and customer happiness is \ndisplayed. When a customer leaves because you\n took too long before attending to a pet, your happiness \nlevel will drop and you won't get paid.";
					sLabel = "Money is very important to keep your salon running.\n You can use this to hire more staff members, buy new\n equipment or upgrade your current ones.";
					ssLabel = GameConstant.LOCALIZED_STRING("HELP_PG6_1",ssLabel);
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG6_2",sLabel);
				}
				else if (nPage == 7)
				{
					ssLabel = "This is where you can see how many days your store \nhas been open. Each day lasts about 2.5 minutes.";
					sLabel = "When the shop is closed at the end of the day,\n you can start doing your upgrades and hiring\n to prepare yourself for the next day.";
					ssLabel = GameConstant.LOCALIZED_STRING("HELP_PG7_1",ssLabel);
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG7_2",sLabel);
				}
				else if (nPage == 8) 
				{
					sLabel = "This is your Salon Level. Tapping this will display the day's\n earnings and happiness change. It will also show what you\n need to reach to level up.";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG8",sLabel);
				}
				else if (nPage == 9)
				{
					sLabel = "If you play long enough and do a good job of making\n your customers happy, a special guest might visit\n your store to get their pets a royal treatment. Good luck!";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG9",sLabel);
				}
				else if (nPage == 10)
				{
					// Page 10 sets a non-null sLabel, so a label is still built for it and pinned
					// at y 0.
					sLabel = "";
				}
				else if (nPage == 11)
				{
					sLabel = "Activate these powerups to unlock super powers for a limited time!";
					sLabel = GameConstant.LOCALIZED_STRING("HELP_PG11",sLabel);
				}
			}
			pHelpMenuContent.setVisible( true );
		}
		boolean isiPad = Utilities.isiPad();
		// Pages above 11 leave both texts null, so only the image appears.
		if (sLabel != null)
		{
			Log.i("HelpPage","tryto add text");
			
			if(isiPad)
			{
				// The iPad path uses a font size of 28 against 14 elsewhere. The position given
				// here is overwritten just below.
				pHelpText = GraphicEngine.createLabel( sLabel, centerX, 70,	pHelpMenu, 0, 28, 3 );
				pHelpText.setVisible( true );
				pHelpText.setColor(ccColor3B.ccWHITE);
				// The anchor is set to bottom-center afterwards, so these y values place the
				// label's bottom edge. For example, an iPad label 60 high on page 5 gets y = 30 -
				// 5 = 25.
				if(nPage == 10)
					pHelpText.setPosition( CGPoint.make( centerX, 0f ) );
				else if(nPage == 2 || nPage == 3 || nPage == 4)
					pHelpText.setPosition(CGPoint.make( centerX, pHelpText.getTextureRect().size.height*0.5f-25f) );
				else
					pHelpText.setPosition(CGPoint.make( centerX, pHelpText.getTextureRect().size.height*0.5f-5f) );
			}
			else
			{
				pHelpText = GraphicEngine.createLabel( sLabel, centerX, 0f,	pHelpMenu, 0, 14, 3 );
				pHelpText.setVisible( true );
				pHelpText.setColor(ccColor3B.ccWHITE);
				if(nPage == 10)
					pHelpText.setPosition( CGPoint.make( centerX, 0f ) );
				else if(nPage == 2 || nPage == 3 || nPage == 4)
					pHelpText.setPosition(CGPoint.make( centerX, pHelpText.getTextureRect().size.height*0.5f+5f) );
				else
					pHelpText.setPosition(CGPoint.make( centerX, pHelpText.getTextureRect().size.height*0.5f+5f) );
			}
			if(pHelpText != null)
			{
				// Bottom-center anchoring keeps multi-line text growing upward from the computed
				// y.
				pHelpText.setAnchorPoint( 0.5f, 0.0f );
			}
		}
		if (ssLabel != null)
		{
			if(isiPad)
			{
				pHelpText2 = GraphicEngine.createLabel( ssLabel, centerX, 70,	pHelpMenu, 0, 28, 5 );
				pHelpText2.setVisible( true );
				pHelpText2.setColor(ccColor3B.ccWHITE);
				// ssLabel is measured down from 768 on iPad and from 320 otherwise. An iPad label
				// 80 high lands at 768 - 40 - 50 = 678.
				pHelpText2.setPosition(CGPoint.make( centerX, 768f - pHelpText2.getTextureRect().size.height*0.5f- 50f) );
			}
			else
			{
				pHelpText2 = GraphicEngine.createLabel( ssLabel, centerX, 0,	pHelpMenu, 0, 14, 5 );
				pHelpText2.setVisible( true );
				pHelpText2.setColor(ccColor3B.ccWHITE);
				pHelpText2.setPosition(CGPoint.make( centerX, 320f - pHelpText2.getTextureRect().size.height*0.5f- 15f) );
			}
		}
	}

	/**
	 * The labels are only removed when pHelpMenuContent is non-null. Each node is set to null only
	 * if it had a parent, so a detached node keeps its reference.
	 */
	public void removeHelpMenuPage()
	{
		if (pHelpMenuContent!=null)
		{
			if(pHelpMenuContent.getParent() != null)
			{
				pHelpMenuContent.getParent().removeChild(pHelpMenuContent, true);
				pHelpMenuContent = null;
			}
			
			if (pHelpText!=null)
			{
				if(pHelpText.getParent()!=null)
				{
					pHelpText.getParent().removeChild(pHelpText, true);
					pHelpText = null;
				}
			}
			if (pHelpText2!=null)
			{
				if(pHelpText2.getParent()!=null)
				{
					pHelpText2.getParent().removeChild(pHelpText2, true);
					pHelpText2 = null;
				}
			}
		}
		
	}
	
	/**
	 * Shows the close-up art for the given visitor type on MainLayer.pLayer at z-order 9999.
	 */
	public void showEventCloseUp (SPECIAL_CHAR_TYPE spCharType)
	{
		// Any previous close-up is removed first, so at most one is on screen.
		if (pGameplay_EventCloseUp != null)
		{
			MainLayer.pLayer.removeChild (pGameplay_EventCloseUp, true);
			pGameplay_EventCloseUp = null;
		}
		switch (spCharType)
		{
			case RICH_LADY:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_RichLady.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case KUNGFU:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_KungFu.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case SMAN:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_superman.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case ROBOTVIP:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_Robot.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case PREZ:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_Prez.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case ZOMBIE:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_zombie.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case SNOWMAN:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_snowman.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case GINGERBREAD:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_gingerbread.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			case BOXMAN:
				pGameplay_EventCloseUp = GraphicEngine.createSprite ("Gameplay_EventCloseUp_BoxMan.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 9999);
				break;
			// Types without art leave the sprite null, so nothing is shown and the game is not
			// paused.
			default:
				break;
		}
		if (pGameplay_EventCloseUp != null)
		{
			pGameplay_EventCloseUp.setVisible(true);
			// Start off-screen on the right, slide in, hold, then slide back out
			if(Utilities.isiPad()){
				// The start x is the screen's right edge plus half the texture width, so the
				// sprite begins fully off-screen; y is half the texture height.
				pGameplay_EventCloseUp.setPosition(CGPoint.make( 1024f + pGameplay_EventCloseUp.getTexture().getContentSize().width*0.5f, pGameplay_EventCloseUp.getTexture().getContentSize().height*0.5f ));	
				// The return target reads getPosition() while the sequence is being built, which
				// is still the off-screen start. With a texture 400 wide on iPad, the sprite goes
				// 1224 → 725 → 1224.
				pGameplay_EventCloseUp.runAction(	CCSequence.actions(	
						CCMoveTo.action( 0.3f, CGPoint.make( Math.round(725.3334f), pGameplay_EventCloseUp.getPosition().y )),	
						CCDelayTime.action( 1.5f ),CCMoveTo.action( 0.3f, CGPoint.make( pGameplay_EventCloseUp.getPosition().x, pGameplay_EventCloseUp.getPosition().y ) )));	
			}
			else{
				pGameplay_EventCloseUp.setPosition(CGPoint.make( 480f + pGameplay_EventCloseUp.getTexture().getContentSize().width*0.5f, pGameplay_EventCloseUp.getTexture().getContentSize().height*0.5f ));	
				pGameplay_EventCloseUp.runAction(	CCSequence.actions(	
						CCMoveTo.action( 0.3f, CGPoint.make( 340f, pGameplay_EventCloseUp.getPosition().y )),
						CCDelayTime.action( 1.5f ),CCMoveTo.action( 0.3f, CGPoint.make( pGameplay_EventCloseUp.getPosition().x, pGameplay_EventCloseUp.getPosition().y ) )));	
				// Only the non-iPad path pauses the shop here. endEventCloseUp undoes this.
				Shop.pShop.pauseGame();
			}
			
			
		}
	}

	public void endEventCloseUp () {
		// Resuming is skipped while the player has the game paused, so the close-up ending does
		// not override that pause.
		if (curUIState != UI_STATE.UI_GAMEPLAY_PAUSE) {
			Shop.pShop.resumeGame();
		}
	}
	
	public void showShopDialog (NSDictionary pData) {
        RootViewController.pRootViewController.hideAdBanner();
        // The current item is set on the shop before the dialog is built from the same data.
        Shop.pShop.setCurrentItem(pData);
        pPurchaseDialog = new PrettyCCPurchaseDialog(pData, this);
        // z-order 10005 puts the dialog above the 9999 close-up.
        MainLayer.pLayer.addChild(pPurchaseDialog,10005);
        pPurchaseDialog.showDialogFromPosition(CGPoint.make(GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y));
		// Sound
		SoundEngine.sharedManager.playSoundName("ClickForUpgrade");
		// The result is discarded, so this call has no effect on the dialog.
		Utilities.isiPad();
	}

	public void hideShopDialog () {
		// Only the UI state is reset here; the dialog node added in showShopDialog is not removed
		// by this method.
		curUIState = UI_STATE.UI_NONE;
	}
	
}
