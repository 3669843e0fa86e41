/*
 * Builds the game's on-screen widgets for one program state and keeps them in public fields, so
 * that other code can show, hide and fill them in later. Every node is added to the shared
 * MainLayer.pLayer, and the z value passed at creation decides what draws on top: 9999 for the
 * next-day button, 10000 for most panels, 10001 for the news bar, 10002 for the shop bars, 10003
 * for the help menu and the report, and 10010 for the VIP notice. The click effect, help menu and
 * news bar are built on the first call only, because each is guarded by a null check. The widgets
 * that belong to a state are built again on every call. The class registers itself as the delegate
 * of the tab bar and the item bar it creates, so events from those bars come back to this object.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCStatusBar;
import com.dalmevia.prettyPetSalon.CCTabBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

// Builds and holds the game's UI elements: title, options, popups and the shop screen.
public class Interface_iPhone extends NSObject implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate
{
    /**
     * Both values are fixed once, when the class loads, from Utilities.isiPad(): 512 by 367.3 on
     * iPad and 240 by 147.5 otherwise. The SHOP build centres the new-day sprite, pause menu,
     * report and dim background on this point. The new-day sprite sits 20 units higher, so on iPad
     * its y is 387.3.
     */
    public static float GAMEPLAY_CENTER_X = Utilities.isiPad() ? 512.f : 240.f;
    public static float GAMEPLAY_CENTER_Y = Utilities.isiPad() ? 367.3f : 147.5f;
    
    /**
     * initInterface resets this to UI_NONE before it builds anything.
     */
    public UI_STATE			curUIState;										// 現在の状態
    
    /**
     * The three bars stay null until a SHOP build creates them. Each is added to the layer at z
     * 10002.
     */
    public CCStatusBar pStatusBar = null;
    public CCTabBar pTabBar = null;
    public CCItemBar pItemBar = null;
    
    // ===== TITLE ====================================================================
	public CCSprite pClickEffect;
    
	/**
	 * Each MAINMENU build replaces this with a new DynamicBG at z 10000. The sprites from the
	 * earlier build are not removed here.
	 */
	DynamicBG pTitle;
    CCSprite pTitleName;
    /**
     * The popup box and the warning box are both centred on the screen at z 10000. Their labels
     * start as a single space, so callers must set the text before they show a box.
     */
    public CCSprite pPopupBox_Bg;
    public CCLabel_iPhone pPopupBox_Text;
    public CCSprite pWarningBox_Bg;
    public CCLabel_iPhone pWarningBox_Text;
    
    /**
     * Created once, hidden, and added at z 10001. A later build keeps the same instance.
     */
    public NewsDisplay pNews_Bar;
    
    /**
     * An empty container node, created once and hidden. It sits at z 10003, above the panels at
     * 10000.
     */
    public CCNode pHelpMenu;
    
    /**
     * A MAINMENU build sets these three to null and does not recreate them. Code that reads them
     * must allow for null.
     */
    public CCSprite pTitle_Bg;
    public CCSprite pTitle_Button;
    public CCSprite pTitle_DCLogo;
    
    /**
     * This is the options panel. Every other option sprite below is drawn as a child of it, or as
     * a grandchild through pOption_Erase_Bg, so its coordinates are measured from the panel's
     * corner.
     */
    public CCSprite pOption_Bgm_Bg;
    public CCSprite pOption_Erase_Button;
    public CCSprite pOption_Bgm_On;
    public CCSprite pOption_Bgm_Off;
    public CCSprite pOption_Sfx_On;
    public CCSprite pOption_Sfx_Off;
    /**
     * Both markers use the same texture. Each starts on top of its "On" icon.
     */
    public CCSprite pOption_Bgm_Select;
    public CCSprite pOption_Sfx_Select;
    /**
     * The erase confirmation is a child of the options panel at z 2. This puts it above the icons
     * and labels at z 0 and 1, but below the title at z 3.
     */
    public CCSprite pOption_Erase_Bg;
    public CCSprite pOption_Bgm_Button;
    
    // ===== GAMEPLAY =================================================================
    public CCSprite pGameplay_PauseButton;
    /**
     * These are filled only by a SHOP build. Until then they stay null.
     */
    public CCSprite pGameplay_NewDay;
    public CCSprite pGameplay_PauseMenu;
    public CCSprite pGameplay_HelpButton;
    public CCSprite pGameplay_Report;
    /**
     * Cleared at the start of every initInterface call. A SHOP build therefore always creates a
     * new label for it.
     */
    public CCLabel_iPhone pGameplay_ReportLvlText;
    public CCSprite pGameplay_ReportMoneyArrow;
    public CCSprite pGameplay_ReportSatisfactionArrow;
    public CCLabel_iPhone pGameplay_ReportMoneyText;
    public CCLabel_iPhone pGameplay_ReportSatisfactionText;
    public CCLabel_iPhone pGameplay_ReportHappyText;
    public CCLabel_iPhone pGameplay_ReportAngryText;
    public CCLabel_iPhone pGameplay_ReportRequirementTitle;
    public CCSprite pGameplay_ReportLevelUp;
    public CCSprite pGameplay_Banner;
    public CCSprite pGameplay_OldBanner;
    public CCSprite pGameplay_VIPWarning;
    public CCSprite pGameplay_NextDayButton;
    /**
     * Only the iPad branch of the SHOP build resets this to false. The phone branch leaves its old
     * value in place.
     */
    public boolean NextDayButton_isClicked;
	/**
	 * Created only on iPad: hidden, scaled by two and placed at z 10003.
	 */
	CCSprite pGameplay_dimBG;
    
    /**
     * Holds exactly five stars. Every SHOP build overwrites all five slots with new sprites placed
     * at the report's origin.
     */
    public CCSprite[] pGameplay_LvReqStar = new CCSprite[5];
    public CCLabel_iPhone pGameplay_LvReqMoneyText;
    public CCLabel_iPhone pGameplay_LvReqSatisfactionText;
    
    /**
     * A child of the report, positioned to the right of the report's centre.
     */
    public CCSprite pGameplay_ComingSoon;
	
	// builds the UI elements for the given program state
	public void initInterface( PROGRAM_STATE _programstateID )
	{
		// initialize some stuff
		curUIState			= UI_STATE.UI_NONE;
		// Clearing this field here means the null check near the end of the SHOP build always
		// passes. Without it, a second SHOP build would keep a label whose parent was the report
		// sprite from the earlier build.
		pGameplay_ReportLvlText = null;
		
        // The texture is loaded on every call, whatever the state.
        GraphicEngine.preloadSprite("btn_BG.png");
		
		// The null check stops a second call from building a duplicate click effect.
		if( pClickEffect == null )
		{
			initClickEffect();
		}
		
		// setup help menu
        if( pHelpMenu == null )
        {
			// The help menu is built only on the first call. Later calls reuse the hidden node.
			pHelpMenu = CCNode.node();
            MainLayer.pLayer.addChild(pHelpMenu, 10003);
			
            // Giving the node the window's size means the 0.5, 0.5 anchor set below refers to the
            // middle of a window-sized area.
            pHelpMenu.setContentSize(CCDirector.sharedDirector().winSize());
			
			pHelpMenu.setVisible(false);
			pHelpMenu.setAnchorPoint( 0.5f, 0.5f );
        }
        
        // Built once, like the help menu. The bar stays hidden until other code shows it.
        if( pNews_Bar == null )
        {
            pNews_Bar = new NewsDisplay();
            pNews_Bar.setVisible(false);
            MainLayer.pLayer.addChild(pNews_Bar, 10001);
        }
		
        // On iPad, X and Y come from the window size. On other devices X is fixed at 480 and Y is
        // never given a value. Only X is read later, and only in the iPad next-day button
        // placement. For a window 1024 wide, that button's x is 1024 − 190 = 834.
        float SCREEN_SIZE_X, SCREEN_SIZE_Y;
		if( Utilities.isiPad() ) 
		{
            SCREEN_SIZE_X = CCDirector.sharedDirector().winSize().width;
            SCREEN_SIZE_Y = CCDirector.sharedDirector().winSize().height;
        } 
		else
		{
            SCREEN_SIZE_X = 480.0f;
        }
		
		// The SHOP build reads this cached flag. The MAINMENU build calls Utilities.isiPad()
		// directly.
		boolean using_iPad = Utilities.isiPad();
		
		// create UIs for the current program state
		switch( _programstateID )
		{
			case MAINMENU:
                // Both device branches run the same steps: they clear the four title sprite fields
                // and add a new DynamicBG at z 10000.
                if( Utilities.isiPad() ) 
				{
                    pTitle_Bg = null;
                    pTitle_DCLogo = null;
                    pTitle_Button = null;
                    pTitleName = null;
					pTitle = new DynamicBG();
                    MainLayer.pLayer.addChild(pTitle, 10000);
                } 
				else
				{
                    pTitle_Bg = null;
                    pTitle_DCLogo = null;
                    pTitle_Button = null;
                    pTitleName = null;
					pTitle = new DynamicBG();
                    MainLayer.pLayer.addChild(pTitle, 10000);
                }
                /*************For Option***********/
                
                if( Utilities.isiPad() ) 
				{
					// The iPad options panel is centred at 512, 384. Children are placed relative
					// to the panel's texture size W, around the axis W/2 + 30. The music and
					// sounds labels sit 125 to each side of it at y 270, and the on/off icons sit
					// at −135, −65, +65 and +135 at y 195.
					pOption_Bgm_Bg = GraphicEngine.createSprite("Option_Bgm_Bg.png", 512.0f, 384.0f, MainLayer.pLayer, 10000.f);
					// The title uses child z 3, the highest among the panel's direct children, so
					// it stays visible above the erase confirmation at z 2.
					CCSprite pOption_Title = GraphicEngine.createSprite("Option_Title.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30, pOption_Bgm_Bg.getTextureRect().size.height-30, pOption_Bgm_Bg, 3);
                    pOption_Title.setVisible(true);
                    
                    //Bgm
                    CCLabel_iPhone pOption_Bgm_Text = GraphicEngine.createLabel(GameConstant.LOCALIZED_STRING("MUSIC", "Music"), pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 - 125, 270, pOption_Bgm_Bg, 1, 18);
					pOption_Bgm_Text.setVisible(true);
                    pOption_Bgm_Text.setColor(ccColor3B.ccWHITE);
                    
                    //Sfx
                    CCLabel_iPhone pOption_Sfx_Text = GraphicEngine.createLabel(GameConstant.LOCALIZED_STRING("SOUNDS", "Sounds"), pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 + 125, 270, pOption_Bgm_Bg, 1, 18);
					pOption_Sfx_Text.setVisible(true);
                    pOption_Sfx_Text.setColor(ccColor3B.ccWHITE);
                    
                    // The erase button uses fixed coordinates, not the panel's width, so it stays
                    // near the panel's left edge.
                    pOption_Erase_Button = GraphicEngine.createSprite("Option_Erase_Button.png", 37.5f, 186.0f, pOption_Bgm_Bg, 0);
                    pOption_Erase_Button.setVisible(true);
                    
                    pOption_Bgm_On = GraphicEngine.createSprite("Option_Bgm_Icon_On.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 - 135, 195, pOption_Bgm_Bg, 1);
                    pOption_Bgm_On.setVisible(true);
                    pOption_Bgm_Off = GraphicEngine.createSprite("Option_Bgm_Icon_Off.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 - 65, 195, pOption_Bgm_Bg, 1);
                    pOption_Bgm_Off.setVisible(true);
                    
                    pOption_Sfx_On = GraphicEngine.createSprite("Option_Sfx_Icon_On.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 + 65, 195, pOption_Bgm_Bg, 1);
                    pOption_Sfx_On.setVisible(true);
                    pOption_Sfx_Off = GraphicEngine.createSprite("Option_Sfx_Icon_Off.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 + 135, 195, pOption_Bgm_Bg, 1);
                    pOption_Sfx_Off.setVisible(true);
                    
                    //bgm selection marker
					pOption_Bgm_Select = GraphicEngine.createSprite("Option_Bgm_Select.png", pOption_Bgm_On.getPosition().x, pOption_Bgm_On.getPosition().y , pOption_Bgm_Bg, 0);
					pOption_Bgm_Select.setVisible(true);
					pOption_Bgm_Select.setAnchorPoint(CGPoint.make(0.4f, 0.4f));
					
					//sfx selection marker
					pOption_Sfx_Select = GraphicEngine.createSprite("Option_Bgm_Select.png", pOption_Sfx_On.getPosition().x, pOption_Sfx_On.getPosition().y , pOption_Bgm_Bg, 0);
					pOption_Sfx_Select.setVisible(true);
					pOption_Sfx_Select.setAnchorPoint(CGPoint.make(0.4f, 0.4f));
					
					// This sprite is centred on the panel. Unlike the sprites around it, it is
					// given no visibility call here.
					pOption_Erase_Bg = GraphicEngine.createSprite("Option_Erase_Bg.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f, pOption_Bgm_Bg.getTextureRect().size.height*0.5f , pOption_Bgm_Bg, 2);
					// This sprite is a child of the erase background, not of the panel. Its x is
					// 150 × 0.25 = 37.5, in the erase background's coordinates.
					pOption_Bgm_Button = GraphicEngine.createSprite("Option_Bgm_Button.png", 150 * 0.25f, 270, pOption_Erase_Bg, 0);
					pOption_Bgm_Button.setVisible(true);
					
					// The final 3 passed to createLabel has no other use in this file. The text is
					// a fixed English literal and is not looked up through LOCALIZED_STRING.
					CCLabel_iPhone pOption_Erase_Text = GraphicEngine.createLabel("Do you want to erase the current game?\nUnused Pet Points will be preserved."
                    , (pOption_Bgm_Bg.getTextureRect().size.width * 0.5f) + 30
                    , 215
                    , pOption_Erase_Bg
                    , 1
                    , 20
                    , 3
                    );
					pOption_Erase_Text.setVisible(true);
                    pOption_Erase_Text.setColor(ccColor3B.ccWHITE);
                } 
				else
				{
					// On phones the panel is centred at 210, 160 and uses tighter spacing: labels
					// at ±75 from W/2 + 30 at y 170, icons at ±45 and ±105 at y 115, and bold
					// 16-point labels.
					pOption_Bgm_Bg = GraphicEngine.createSprite("Option_Bgm_Bg.png", 210, 160, MainLayer.pLayer, 10000.f);
					CCSprite pOption_Title = GraphicEngine.createSprite("Option_Title.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30, pOption_Bgm_Bg.getTextureRect().size.height-25, pOption_Bgm_Bg, 3);
                    pOption_Title.setVisible(true);
                    
                    //Bgm
                    CCLabel_iPhone pOption_Bgm_Text = GraphicEngine.createBoldLabel(GameConstant.LOCALIZED_STRING("MUSIC", "Music"), pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 - 75, 170, pOption_Bgm_Bg, 1, 16);
					pOption_Bgm_Text.setVisible(true);
                    pOption_Bgm_Text.setColor(ccColor3B.ccWHITE);
                    
                    //Sfx
                    CCLabel_iPhone pOption_Sfx_Text = GraphicEngine.createBoldLabel(GameConstant.LOCALIZED_STRING("SOUNDS", "Sounds"), pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 + 75, 170, pOption_Bgm_Bg, 1, 16);
					pOption_Sfx_Text.setVisible(true);
                    pOption_Sfx_Text.setColor(ccColor3B.ccWHITE);
                    
                    pOption_Erase_Button = GraphicEngine.createSprite("Option_Erase_Button.png", 30.5f, 95.0f, pOption_Bgm_Bg, 0);
                    pOption_Erase_Button.setVisible(true);
                    
                    pOption_Bgm_On = GraphicEngine.createSprite("Option_Bgm_Icon_On.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 - 105, 115, pOption_Bgm_Bg, 1);
                    pOption_Bgm_On.setVisible(true);
                    pOption_Bgm_Off = GraphicEngine.createSprite("Option_Bgm_Icon_Off.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 - 45, 115, pOption_Bgm_Bg, 1);
                    pOption_Bgm_Off.setVisible(true);
                    
                    pOption_Sfx_On = GraphicEngine.createSprite("Option_Sfx_Icon_On.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 + 45, 115, pOption_Bgm_Bg, 1);
                    pOption_Sfx_On.setVisible(true);
                    pOption_Sfx_Off = GraphicEngine.createSprite("Option_Sfx_Icon_Off.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f + 30 + 105, 115, pOption_Bgm_Bg, 1);
                    pOption_Sfx_Off.setVisible(true);
					
					//bgm selection marker
					pOption_Bgm_Select = GraphicEngine.createSprite("Option_Bgm_Select.png", pOption_Bgm_On.getPosition().x, pOption_Bgm_On.getPosition().y , pOption_Bgm_Bg, 0);
					pOption_Bgm_Select.setVisible(true);
					pOption_Bgm_Select.setAnchorPoint(CGPoint.make(0.5f, 0.4f));
					
					//sfx selection marker
					pOption_Sfx_Select = GraphicEngine.createSprite("Option_Bgm_Select.png", pOption_Sfx_On.getPosition().x, pOption_Sfx_On.getPosition().y , pOption_Bgm_Bg, 0);
					pOption_Sfx_Select.setVisible(true);
					pOption_Sfx_Select.setAnchorPoint(CGPoint.make(0.5f, 0.4f));
					
					pOption_Erase_Bg = GraphicEngine.createSprite("Option_Erase_Bg.png", pOption_Bgm_Bg.getTextureRect().size.width * 0.5f, pOption_Bgm_Bg.getTextureRect().size.height*0.5f , pOption_Bgm_Bg, 2);
					// Placed at fixed coordinates 30.5, 160 within the erase background.
					pOption_Bgm_Button = GraphicEngine.createSprite("Option_Bgm_Button.png", 30.5f, 160, pOption_Erase_Bg, 0);
					pOption_Bgm_Button.setVisible(true);
					
					// The same message as on iPad, with a 16-point font and y 125.
					CCLabel_iPhone pOption_Erase_Text = GraphicEngine.createLabel("Do you want to erase the current game?\nUnused Pet Points will be preserved."
                    , (pOption_Bgm_Bg.getTextureRect().size.width * 0.5f) + 30
                    , 125
                    , pOption_Erase_Bg
                    , 1
                    , 16
                    , 3
                    );
					pOption_Erase_Text.setVisible(true);
                    pOption_Erase_Text.setColor(ccColor3B.ccWHITE);
                }
				

				// Both boxes are added after the options panel at the same z of 10000. On iPad the
				// popup text sits 10 below the box centre and the warning text sits 20 below.
				if( Utilities.isiPad() ) 
				{
                    pPopupBox_Bg = GraphicEngine.createSprite("Option_Popup_Bg.png", 512.0f, 384.0f, MainLayer.pLayer, 10000.f);
					pPopupBox_Text = GraphicEngine.createLabel(" ", pPopupBox_Bg.getTextureRect().size.width * 0.5f, pPopupBox_Bg.getTextureRect().size.height * 0.5f - 10, pPopupBox_Bg, 0, 18, 2);
					pPopupBox_Text.setVisible(true);
					pPopupBox_Text.setColor(ccColor3B.ccWHITE);
					
					// same thing,except it draws over the popup box
					pWarningBox_Bg = GraphicEngine.createSprite("Option_Warning_Bg.png", 512.0f, 384.0f, MainLayer.pLayer, 10000.f);
					// The warning box is added after the popup box at the same z value, so it is
					// drawn over the popup when both are shown.
					pWarningBox_Text = GraphicEngine.createLabel(" ", pWarningBox_Bg.getTextureRect().size.width * 0.5f, pWarningBox_Bg.getTextureRect().size.height * 0.5f - 20, pWarningBox_Bg, 0, 18, 3);
					pWarningBox_Text.setVisible(true);
					pWarningBox_Text.setColor(ccColor3B.ccWHITE);
				} 
				else
				{
                    // The phone boxes are centred at 240, 160. The popup text is exactly centred,
                    // and the warning text sits 30 below the centre.
                    pPopupBox_Bg = GraphicEngine.createSprite("Option_Popup_Bg.png", 240, 160, MainLayer.pLayer, 10000.f);
					pPopupBox_Text = GraphicEngine.createLabel(" ", pPopupBox_Bg.getTextureRect().size.width * 0.5f, pPopupBox_Bg.getTextureRect().size.height * 0.5f, pPopupBox_Bg, 0, 16, 2);
					pPopupBox_Text.setVisible(true);
					pPopupBox_Text.setColor(ccColor3B.ccWHITE);
					
					// same thing,except it draws above the popup box
					pWarningBox_Bg = GraphicEngine.createSprite("Option_Warning_Bg.png", 240, 160, MainLayer.pLayer, 10000.f);
					pWarningBox_Text = GraphicEngine.createLabel(" ", pWarningBox_Bg.getTextureRect().size.width * 0.5f, pWarningBox_Bg.getTextureRect().size.height * 0.5f - 30, pWarningBox_Bg, 0, 16, 3);
					pWarningBox_Text.setVisible(true);
					pWarningBox_Text.setColor(ccColor3B.ccWHITE);
					
                }
				
			// This break ends the MAINMENU build. Any state not listed in the switch builds only
			// the shared widgets created above it.
			break;
				
			case SHOP:
			{
				// The pause button's position is taken from the live window size, not from the
				// fixed screen constants.
				CGSize screenSize = CCDirector.sharedDirector().winSize();

				// The x is 80% of the window width, so a window 480 wide puts it at 384. The
				// button sits 20 units up from the bottom.
				pGameplay_PauseButton = GraphicEngine.createSprite("Gameplay_PauseButton.png", screenSize.width * 0.8f, 20, MainLayer.pLayer, 10000.f);
                pGameplay_PauseButton.setAnchorPoint(1.0f, 0.0f);
				pGameplay_PauseButton.setVisible(true);
				// The help button is left visible but has zero opacity. It stays in the scene
				// while drawing nothing.
				pGameplay_HelpButton = GraphicEngine.createSprite("Challenga_Btn.png", 20, 20, MainLayer.pLayer, 10000.f);				
				pGameplay_PauseButton.setAnchorPoint(0.5f, 0.0f);
				pGameplay_HelpButton.setVisible(true);
				pGameplay_HelpButton.setOpacity(0);
				
				// initialize status bar
				String	strTopBarLvlFmt = GameConstant.LOCALIZED_STRING( "TOPBAR_LEVEL_FMT", "LEVEL %d" );
				String	strLvl = String.format( strTopBarLvlFmt, MainScene.nShopLevel );
				
				pStatusBar = new CCStatusBar();
				MainLayer.pLayer.addChild(pStatusBar, 10002);
				pStatusBar.setLevelText( strLvl );
				// At 100 or more, satisfaction is shown with no decimals, for example "100%".
				// Below that it keeps one decimal, so 87.46 becomes "87.5%". The doubled percent
				// sign prints a literal percent.
				if( MainScene.fShopSatisfaction >= 100.f )
				{
					pStatusBar.setScoreText( String.format("%.0f%%", MainScene.fShopSatisfaction) );
				}
				else
				{
					pStatusBar.setScoreText( String.format("%.1f%%", MainScene.fShopSatisfaction) );
				}
				
				// Money and day are shown as plain integers with no grouping separators.
				pStatusBar.setMoneyText( String.format("%d", MainScene.nShopMoney) );
				pStatusBar.setDayText( String.format("%d", MainScene.nShopDay) );

                // initialize tabs
				pTabBar = new CCTabBar();
				MainLayer.pLayer.addChild(pTabBar, 10002);
				if( !Utilities.isiPad() ) pTabBar.setBarPosition(CGPoint.make(4.0f, 290));
				else pTabBar.setBarPosition(CGPoint.make(4.0f, 706));
				
				pTabBar.addTab("tab_staffs.png");				
				pTabBar.addTab("tab_device.png");
				pTabBar.addTab("tab_wall.png");
				pTabBar.addTab("tab_pet_pt.png");
				
				// Setting the delegate routes tab events back to this object through
				// CCTabBarDelegate.
				pTabBar.setDelegate( this );
				
				// initialize item bar
				pItemBar = new CCItemBar();
				MainLayer.pLayer.addChild(pItemBar, 10002);
				
				// The item bar is placed from the right edge of RootViewController's screen rect.
				// On phones, a rect whose maxX is 480 puts the bar at x 330, y 320. On iPad it
				// sits 300 in from the right, at the rect's top edge.
				CGRect ccScreenRect = RootViewController.ccScreenRect;
				float maxX = CGRect.maxX( ccScreenRect );
				float maxY = CGRect.maxY( ccScreenRect );

				if( !Utilities.isiPad() ) pItemBar.setBarPosition(CGPoint.make(maxX - 150, 320));
				else pItemBar.setBarPosition(CGPoint.make(maxX - 300, maxY));
				
				// The first argument of each button is its key. The order of the calls fixes the
				// order of the buttons.
				pItemBar.addButton("IncomeBonus", "sp_instant2.png", 10, 10);
				pItemBar.addButton("WildcardBonus", "sp_wildcard.png", 10, 10);
				pItemBar.addButton("SpeedBonus", "sp_power_up.png", 10, 10);
				
				pItemBar.setDelegate( this );
				
				
                // The new-day sprite and the pause menu use z 10000. The report uses z 10003, so
                // it draws over both of them.
                if( using_iPad ) 
				{
					pGameplay_NewDay = GraphicEngine.createSprite("Gameplay_NewDay_iPad.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y + 20, MainLayer.pLayer, 10000);
					pGameplay_PauseMenu = GraphicEngine.createSprite("Gameplay_PauseMenu_iPad.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 10000);

					// On iPad the pause heading is an image, with no field kept for it. The phone
					// branch builds a localized bold label in its place.
					GraphicEngine.createSprite("Gameplay_PauseTitle_iPad.png", pGameplay_PauseMenu.getContentSize().width * 0.5f + 15, pGameplay_PauseMenu.getContentSize().height - 80, pGameplay_PauseMenu, 0).setVisible(true);
					
					pGameplay_Report = GraphicEngine.createSprite("Gameplay_Report_iPad.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y , MainLayer.pLayer, 10003.f);
				} 
				else
				{
                    pGameplay_NewDay = GraphicEngine.createSprite("Gameplay_NewDay.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y + 20, MainLayer.pLayer, 10000);
					pGameplay_PauseMenu = GraphicEngine.createSprite("Gameplay_PauseMenu.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 10000);
					CCLabel_iPhone pLabel = GraphicEngine.createBoldLabel(
					GameConstant.LOCALIZED_STRING("PAUSE", "Pause")
					, pGameplay_PauseMenu.getContentSize().width * 0.5f
					, pGameplay_PauseMenu.getContentSize().height - 40
					, pGameplay_PauseMenu
                    , 0
                    , 16
                    , 1
					);
					pLabel.setVisible(true);
					pLabel.setColor(ccColor3B.ccWHITE);
                    
					pGameplay_Report = GraphicEngine.createSprite("Gameplay_Report.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y , MainLayer.pLayer, 10003.f);
                }
				
                if( using_iPad ) 
				{
					// These four value labels start as a single space so that other code can fill
					// them. Each sits under its pink heading: Income at W/2 − 171, +102 over the
					// money value at +62, and Happiness at +22 over the satisfaction value at −20.
					// Here W is the report texture's width.
					pGameplay_ReportMoneyText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150, 31), CCLabel.TextAlignment.CENTER, "Helvetica", 24);
					pGameplay_ReportMoneyText.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f - 173, pGameplay_Report.getTextureRect().size.height * 0.5f + 62));
					pGameplay_ReportMoneyText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportMoneyText, 0);

					pGameplay_ReportSatisfactionText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150, 31), CCLabel.TextAlignment.CENTER, "Helvetica", 24);
					pGameplay_ReportSatisfactionText.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f - 173 + 10, pGameplay_Report.getTextureRect().size.height * 0.5f - 20));
					pGameplay_ReportSatisfactionText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportSatisfactionText, 0);

					pGameplay_ReportHappyText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150, 31), CCLabel.TextAlignment.CENTER, "Helvetica", 24);
					pGameplay_ReportHappyText.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 175, pGameplay_Report.getTextureRect().size.height * 0.5f + 62));
					pGameplay_ReportHappyText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportHappyText, 0);

					pGameplay_ReportAngryText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150, 31), CCLabel.TextAlignment.CENTER, "Helvetica", 24);
					pGameplay_ReportAngryText.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 175, pGameplay_Report.getTextureRect().size.height * 0.5f - 20));
					pGameplay_ReportAngryText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportAngryText, 0);

					CCLabel_iPhone tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_REPORT", "Today's Report")
					, CGSize.make(250, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 28
					);
					tLabel.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f,  pGameplay_Report.getTextureRect().size.height * 0.5f + 160));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_INCOME", "Income")
					, CGSize.make(200, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 28
					);
					tLabel.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f - 171,  pGameplay_Report.getTextureRect().size.height * 0.5f + 102));
					tLabel.setVisible(true);
					tLabel.setColor( ccColor3B.ccc3(230, 50, 118) );
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					  GameConstant.LOCALIZED_STRING("SHOP_HAPPINESS", "Happiness")
					, CGSize.make(200, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 28
					);
					tLabel.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f - 171,  pGameplay_Report.getTextureRect().size.height * 0.5f + 22));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccc3(230, 50, 118));
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					  GameConstant.LOCALIZED_STRING("SHOP_HAPPYCOUNT", "Happy Customers")
					, CGSize.make(300, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 28
					);
					tLabel.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 180,  pGameplay_Report.getTextureRect().size.height * 0.5f + 102));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccc3(230, 50, 118));
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_ANGRYCOUNT", "Angry Customers")
					, CGSize.make(300, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 28
					);
					tLabel.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 180,  pGameplay_Report.getTextureRect().size.height * 0.5f + 22));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccc3(230, 50, 118));
					pGameplay_Report.addChild(tLabel);

					pGameplay_ReportRequirementTitle = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_LVLREQ", "Next Level Requirements")
					, CGSize.make(400, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 28
					);
					pGameplay_ReportRequirementTitle.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 10,  pGameplay_Report.getTextureRect().size.height * 0.5f - 87));
					pGameplay_ReportRequirementTitle.setVisible(true);
					pGameplay_ReportRequirementTitle.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportRequirementTitle);

					pGameplay_ReportLevelUp = GraphicEngine.createSprite(
                        "Gameplay_LevelUp_iPad.png"
                        , pGameplay_Report.getTextureRect().size.width * 0.5f - 334
                        , pGameplay_Report.getTextureRect().size.height * 0.5f + 197
                        , pGameplay_Report
                        , 1.f
                        );

					// Only the arrow textures are loaded here. Both arrow fields start null on
					// every build.
					GraphicEngine.preloadSprite("Gameplay_ArrowUp_iPad.png");
					GraphicEngine.preloadSprite("Gameplay_ArrowDown_iPad.png");
					
					pGameplay_ReportMoneyArrow = null;
					pGameplay_ReportSatisfactionArrow = null;

					// The VIP notice uses z 10010, the highest in this method, so it covers the
					// report and the bars. On iPad it is centred at 512, 384.
					pGameplay_VIPWarning = GraphicEngine.createSprite(
                        "Gameplay_UpgradeMenu.png"
                        , 512.0f
                        , 384.0f
                        , MainLayer.pLayer
                        , 10010
                        );
					// The notice's size is read so that its title can sit 30 below the top and its
					// description can be centred across the width.
					CGSize size = pGameplay_VIPWarning.getContentSize();

					tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("VIP_DAY_NAME", "VIP Day!")
					, CGSize.make(300, 30)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 26
					);

					
					tLabel.setPosition(CGPoint.make((size.width / 2.0f), size.height - 30));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccWHITE);
					pGameplay_VIPWarning.addChild(tLabel, 1);
					
					// The localized lookup is given a four-line fallback in case the key has no
					// entry.
					String string = GameConstant.LOCALIZED_STRING(
                         "VIP_DAY_DESC"
                         , "Every 30 days, you can choose to only cater to VIPs for the day!\n"
                         + "Depending on your performance, you may make a lot of money,\n"
                         + "or lose a lot of happiness rating.\n"
                         + "Are you up to the challenge?"
                         );
					
					tLabel = CCLabel_iPhone.makeLabel(
					string
					, CGSize.make(500, 200)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 20
					);
					
					tLabel.setPosition(CGPoint.make(size.width / 2.0f, size.height - 220));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccWHITE);
					pGameplay_VIPWarning.addChild(tLabel, 1);
                } 
				else
				{
                    // On phones the report labels use fixed coordinates within the report sprite,
                    // not offsets from its centre.
                    pGameplay_ReportMoneyText = CCLabel_iPhone.makeLabel(" ", CGSize.make(100, 21), CCLabel.TextAlignment.CENTER, "Helvetica", 16);
					pGameplay_ReportMoneyText.setPosition(CGPoint.make(132, 188));
					pGameplay_ReportMoneyText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportMoneyText, 0);

					pGameplay_ReportSatisfactionText = CCLabel_iPhone.makeLabel(" ", CGSize.make(100, 21), CCLabel.TextAlignment.CENTER, "Helvetica", 16);
					pGameplay_ReportSatisfactionText.setPosition(CGPoint.make(135, 136));
					pGameplay_ReportSatisfactionText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportSatisfactionText, 0);

					pGameplay_ReportHappyText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150, 21), CCLabel.TextAlignment.CENTER, "Helvetica", 16);
					pGameplay_ReportHappyText.setPosition(CGPoint.make(346, 188));
					pGameplay_ReportHappyText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportHappyText, 0);

					pGameplay_ReportAngryText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150, 31), CCLabel.TextAlignment.CENTER, "Helvetica", 16);
					pGameplay_ReportAngryText.setPosition(CGPoint.make(346, 131));
					pGameplay_ReportAngryText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportAngryText, 0);

					CCLabel_iPhone tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_REPORT", "Today's Report")
					, CGSize.make(250, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
					tLabel.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f,  pGameplay_Report.getTextureRect().size.height - 44));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_INCOME", "Income")
					, CGSize.make(200, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
                    tLabel.setPosition(CGPoint.make(127, 207));
					tLabel.setVisible(true);
					tLabel.setColor( ccColor3B.ccc3(230, 50, 118) );
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					  GameConstant.LOCALIZED_STRING("SHOP_HAPPINESS", "Happiness")
					, CGSize.make(200, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
                    tLabel.setPosition(CGPoint.make(127, 156));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccc3(230, 50, 118));
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					  GameConstant.LOCALIZED_STRING("SHOP_HAPPYCOUNT", "Happy Customers")
					, CGSize.make(300, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
                    tLabel.setPosition(CGPoint.make(344, 207));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccc3(230, 50, 118));
					pGameplay_Report.addChild(tLabel);

					tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_ANGRYCOUNT", "Angry Customers")
					, CGSize.make(300, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
                    tLabel.setPosition(CGPoint.make(344, 156));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccc3(230, 50, 118));
					pGameplay_Report.addChild(tLabel);

					pGameplay_ReportRequirementTitle = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("SHOP_LVLREQ", "Next Level Requirements")
					, CGSize.make(400, 35)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
					pGameplay_ReportRequirementTitle.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 10,  85));
					pGameplay_ReportRequirementTitle.setVisible(true);
					pGameplay_ReportRequirementTitle.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_ReportRequirementTitle);

					// The level-up badge is placed at a fixed point near the report's top-left. It
					// is a child of the report at z 1.
					pGameplay_ReportLevelUp = GraphicEngine.createSprite("Gameplay_LevelUp.png", 68, 261, pGameplay_Report, 1.f);
					GraphicEngine.preloadSprite("Gameplay_ArrowUp.png");
					GraphicEngine.preloadSprite("Gameplay_ArrowDown.png");
					
					pGameplay_ReportMoneyArrow = null;
					pGameplay_ReportSatisfactionArrow = null;

					// The phone VIP notice uses a generic background centred at 240, 160. Its
					// description is placed 40 below the middle of the notice.
					pGameplay_VIPWarning = GraphicEngine.createSprite(
                        "Gameplay_BG_Generic.png"
                        , 240.0f
                        , 160.0f
                        , MainLayer.pLayer
                        , 10010);
					CGSize size = pGameplay_VIPWarning.getContentSize();

					tLabel = CCLabel_iPhone.makeLabel(
					GameConstant.LOCALIZED_STRING("VIP_DAY_NAME", "VIP Day!")
					, CGSize.make(300, 30)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 24
					);

					
					tLabel.setPosition(CGPoint.make((size.width / 2.0f), size.height - 30));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccWHITE);
					pGameplay_VIPWarning.addChild(tLabel, 1);
					
					String string = GameConstant.LOCALIZED_STRING(
                         "VIP_DAY_DESC"
                         , "Every 30 days, you can choose to only cater to VIPs for the day!\n"
                         + "Depending on your performance, you may make a lot of money,\n"
                         + "or lose a lot of happiness rating.\n"
                         + "Are you up to the challenge?"
                         );
					
					tLabel = CCLabel_iPhone.makeLabel(
					string
					, CGSize.make(400, 200)
					, CCLabel.TextAlignment.CENTER
					, "Helvetica"
					, 18
					);
					
					tLabel.setPosition(CGPoint.make(size.width / 2.0f, size.height / 2.0f - 40));
					tLabel.setVisible(true);
					tLabel.setColor(ccColor3B.ccWHITE);
					pGameplay_VIPWarning.addChild(tLabel, 1);
				}
				
				// All five star slots are refilled as children of the newly built report.
				for( int i = 0; i < 5; i++ )
				{
					pGameplay_LvReqStar[i] = GraphicEngine.createSprite("Gameplay_Star.png", 0, 0, pGameplay_Report, 0);
				}
				
				// Because the field was cleared at the top of the method, this check always
				// passes. A new, empty 16-point label is added to the report.
				if( pGameplay_ReportLvlText == null )
				{
					pGameplay_ReportLvlText = GraphicEngine.createLabel("", 0, 0, pGameplay_Report, 0, 16);
					pGameplay_ReportLvlText.setColor( GameConstant.TEXT_STROKECOLOR );
				}
				
				if( using_iPad )
				{
					// On iPad the x works out to W/2 + 122 (90 − 4 + 36). On phones it is W/2 +
					// 86, at the report's vertical centre.
					pGameplay_ComingSoon = GraphicEngine.createSprite("Gameplay_ComingSoon.png", pGameplay_Report.getTextureRect().size.width * 0.5f+90.0f-4.0f+36, pGameplay_Report.getTextureRect().size.height * 0.5f + 48, pGameplay_Report, 1.f);

					// These labels hold the next-level money and satisfaction targets. They start
					// as a single space and are placed under the requirements heading.
					pGameplay_LvReqMoneyText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150,31), CCLabel.TextAlignment.CENTER, "Helvetica", 24);
					pGameplay_LvReqMoneyText.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 170, pGameplay_Report.getTextureRect().size.height * 0.5f - 137));
					pGameplay_LvReqMoneyText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_LvReqMoneyText, 0);

					pGameplay_LvReqSatisfactionText = CCLabel_iPhone.makeLabel(" ", CGSize.make(150,31), CCLabel.TextAlignment.CENTER, "Helvetica", 24);
					pGameplay_LvReqSatisfactionText.setPosition(CGPoint.make(pGameplay_Report.getTextureRect().size.width * 0.5f + 170 + 10, pGameplay_Report.getTextureRect().size.height * 0.5f - 197));
					pGameplay_LvReqSatisfactionText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_LvReqSatisfactionText, 0);
				}
				else
				{
					pGameplay_ComingSoon = GraphicEngine.createSprite("Gameplay_ComingSoon.png", pGameplay_Report.getTextureRect().size.width * 0.5f + 90.0f-4.0f, pGameplay_Report.getTextureRect().size.height * 0.5f, pGameplay_Report, 1.f);

					pGameplay_LvReqMoneyText = CCLabel_iPhone.makeLabel(" ", CGSize.make(100,21), CCLabel.TextAlignment.CENTER, "Helvetica", 16);
					pGameplay_LvReqMoneyText.setPosition(CGPoint.make(352, 59));
					pGameplay_LvReqMoneyText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_LvReqMoneyText, 0);

					pGameplay_LvReqSatisfactionText = CCLabel_iPhone.makeLabel(" ", CGSize.make(100,21), CCLabel.TextAlignment.CENTER, "Helvetica", 16);
					pGameplay_LvReqSatisfactionText.setPosition(CGPoint.make(354, 22));
					pGameplay_LvReqSatisfactionText.setColor(ccColor3B.ccWHITE);
					pGameplay_Report.addChild(pGameplay_LvReqSatisfactionText, 0);
				}

                // Both banners start null on every SHOP build.
                pGameplay_Banner = null;
                pGameplay_OldBanner = null;
				
				if( using_iPad )
				{
					// On iPad the button's x is SCREEN_SIZE_X − 190 and its y is 58. It uses z
					// 9999, just under the other widgets. Its text image is a child placed at the
					// button's centre.
					pGameplay_NextDayButton = GraphicEngine.createSprite("btn_BG_iPad.png", SCREEN_SIZE_X - 190, 58, MainLayer.pLayer, 9999);
					NextDayButton_isClicked=false;
					GraphicEngine.createSprite("btn_txt_nextDay_iPad.png",pGameplay_NextDayButton.getTextureRect().size.width * 0.5f, pGameplay_NextDayButton.getTextureRect().size.height * 0.5f, pGameplay_NextDayButton, 9999).setVisible(true);
					// The dim background shares the report's z of 10003. It starts hidden and is
					// scaled to twice its size.
					pGameplay_dimBG = GraphicEngine.createSprite("shopBG.png", GAMEPLAY_CENTER_X, GAMEPLAY_CENTER_Y, MainLayer.pLayer, 10003);
					pGameplay_dimBG.setVisible(false);
					pGameplay_dimBG.setScale(2.0f);
				}
				else
				{
					// On phones the button is created at the origin and not moved here.
					pGameplay_NextDayButton = GraphicEngine.createSprite("btn_NextDay.png", 0, 0, MainLayer.pLayer, 9999);
				}
				
				if( pGameplay_NextDayButton != null )
				{
					// With an anchor of 1, 0.5, the button's position marks the middle of its
					// right edge. On iPad, this puts the right edge 190 in from the screen's right
					// side.
					pGameplay_NextDayButton.setAnchorPoint(1.0f, 0.5f);
				}
			}
			break;
		}
	}
	

}
