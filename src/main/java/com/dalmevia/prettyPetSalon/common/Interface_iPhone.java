/*
 * Holds the game interface's screen state: a static reference to the current Interface, button
 * identifiers and dialog texts, layout constants that depend on the device, and references to the
 * sprites, labels and panels the screens use. The class is registered as delegate for the tab bar,
 * item bar, purchase dialog and quest report. The constructor builds no graphics. It leaves every
 * element reference null, creates an empty button map and music-note array, marks the last clock
 * reading as unset with -1, and puts both UI states at UI_NONE. Every sprite or label must be
 * assigned before any code dereferences it.
 */
package com.dalmevia.prettyPetSalon.common;

import android.util.Log;
import com.dalmevia.prettyPetSalon.CCStatusBar;
import com.dalmevia.prettyPetSalon.CCTabBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.MainMenuController;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestItem;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReport;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.FURN_TYPE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.SHOP_TAB_MODE;
import com.dalmevia.prettyPetSalon.generated.SPECIAL_CHAR_TYPE;
import com.dalmevia.prettyPetSalon.generated.STAFF_TYPE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.itemEffects.IncomeBonusEffect;
import com.dalmevia.prettyPetSalon.itemEffects.StaffSpeedEffect;
import com.dalmevia.prettyPetSalon.itemEffects.WildcardServiceEffect;
import com.dalmevia.prettyPetSalon.shop.PPS_Character;
import com.dalmevia.prettyPetSalon.shop.PPS_Furniture;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.shop.StoreDisplay;
import com.dalmevia.prettyPetSalon.system.CCTransferCoinsView;
import com.dalmevia.prettyPetSalon.system.CCTransferPPView;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSArray;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableArray;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.NSRange;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITextField;
import com.velvovan.iPhoneToAndroid.UITouch;
import com.velvovan.ppsKit.PPSConnect;
import com.velvovan.ppsKit.PushSaveData;
import com.velvovan.utilities.Utilities;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Holds the interface's shared constants and screen-element references; the constructor
 * resets them to their initial state.
 */
public class Interface_iPhone extends com.velvovan.iPhoneToAndroid.NSObject
		implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate {
	/**
	 * Static, so one value is shared by all instances. The constructor never sets it, so it stays
	 * null until something assigns it, and readers must allow for that.
	 *
	 * Static handle of type `Interface`, used by the tab and dialog handlers to show and hide the
	 * pet-point and coin transfer views.
	 */
	public static Interface pInterface = null;

	/**
	 * Button identifiers as static final strings, so they are compile-time constants shared by
	 * every screen that compares against them.
	 */
	public static final String BUTTON_SAVEQUIT = "saveQuit";
	public static final String BUTTON_CANCEL = "cancel";
	public static final String BUTTON_ERASE = "erase";
	public static final String BUTTON_CONFIRM = "confirm";
	public static final String BUTTON_RESUME = "resume";
	public static final String BUTTON_YES = "yes";
	public static final String BUTTON_NO = "no";
	public static final String BUTTON_OK = "ok";
	public static final String BUTTON_BACK = "back";

	/**
	 * The embedded newlines split the prompt into three lines. TEXT_NEWGAME2 starts with a
	 * newline, so TEXT_NEWGAME + TEXT_NEWGAME2 gives four lines, the last being "Are you sure?".
	 */
	public static final String TEXT_NEWGAME = "Starting a new game will erase all\nyour current game data.\nUnused Pet Points will be preserved.";
	public static final String TEXT_NEWGAME2 = "\nAre you sure?";
	public static final String TEXT_ERASE = "Do you want to erase the current game?\nUnused Pet Points will be preserved.";
	public static final String TEXT_CONFIRMERASE = "Are you sure?";
	public static final String TEXT_FINISHERASE = "All data has been erased!";

	/**
	 * A float, matching the type of lastShowBannerTime.
	 */
	public static final float BANNER_DURATION = 5.0f;

	/**
	 * Not final, so the page count can be changed at runtime, unlike the button and star counts.
	 *
	 * Page number at or past which button 2 is hidden, but only while bHelpMenuShowBackButton is
	 * set.
	 */
	public static int NUM_OF_HELP_PAGE = 10;
	/**
	 * Evaluated once when the class loads. On an iPad the X centre is 512 (half of 1024),
	 * otherwise 240 (half of 480). Neither centre is final, so either can be reassigned later.
	 *
	 * Both values are fixed once, when the class loads, from Utilities.isiPad(): 512 by 367.3 on
	 * iPad and 240 by 147.5 otherwise. The SHOP build centres the new-day sprite, pause menu,
	 * report and dim background on this point. The new-day sprite sits 20 units higher, so on iPad
	 * its y is 387.3.
	 *
	 * Screen-center coordinates per device, used to place the close-up sprite when it is created
	 * and as the origin the purchase dialog opens from.
	 */
	public static float GAMEPLAY_CENTER_X = Utilities.isiPad() ? 512.0f : 240.0f;
	/**
	 * Device-specific screen centre; showReport uses it together with GAMEPLAY_CENTER_X to place
	 * the report panel.
	 */
	public static float GAMEPLAY_CENTER_Y = Utilities.isiPad() ? 367.3f : 147.5f;
	/**
	 * When false, setHelpMenuPage builds no labels, so a page shows only its image.
	 */
	public static boolean helpMenuUseTextLabel = true;

	/**
	 * Fixes the length of pButton, so valid button indices run from 0 to 13.
	 */
	public static final int NUM_OF_BUTTON = 14;
	/**
	 * Fourteen button slots shared by every dialog; slots 0 and 1 are reused by each confirm box,
	 * options and the pause menu, and an empty slot is null.
	 *
	 * Button sprites indexed by button id. Here slots 0 and 1 hold the VIP yes/no buttons, slots 0
	 * to 2 hold the help menu close/left/right buttons, and slots 9 and 10 hold the bonus panels'
	 * OK buttons. Because slots are shared, each show method releases a slot before refilling it.
	 *
	 * setHelpMenuPage only touches slots 1 and 2, hiding them with opacity 0 rather than
	 * visibility.
	 *
	 * Shared button slots. Their meaning depends on the active screen: 0 is back, confirm or hire; 1
	 * is previous page or cancel; 2 is next page or the "get more currency" button; 3 and 4 are the
	 * help links or the in-app purchase button. Slots 9 and 10 close the two bonus panels. A screen
	 * that leaves a slot null can make a hit test on it fail.
	 */
	// CCSprites for interface
	// Buttons
	public CCSprite pButton[] = new CCSprite[NUM_OF_BUTTON];
	/**
	 * Reverse lookup from a button sprite to its slot in pButton. Any index stored here should
	 * fall within 0..NUM_OF_BUTTON-1 so it can index the array.
	 *
	 * Maps each menu button sprite back to its pButton slot, so a sprite can be turned into an
	 * index. For example, showMainMenu registers the setting button under 2.
	 *
	 * Maps each main-menu sprite to the index passed to setPressedButtonIndex. A sprite with no entry
	 * still gets the press sound and effect but does not update the pressed index.
	 */
	public HashMap<CCSprite, Integer> mButtonToButtonIndexMap;
	/**
	 * Public, so it can be changed directly as well as through the accessors.
	 */
	public boolean clickedButton;

	protected CCSprite mBuyGamePointButton;
	// Variables for UIs
	// Option UI
	public CCSprite mCustomerSupportButton;
	protected CCSprite mHelpButton;
	protected CCSprite mPrivacyPolicyButton;
	protected CCSprite mSettingButton;
	// Main menu buttons
	protected CCSprite mStartGameButton;

	/**
	 * The popup box and the warning box are both centred on the screen at z 10000. Their labels
	 * start as a single space, so callers must set the text before they show a box.
	 */
	// Popup Box
	public CCSprite pPopupBox_Bg;
	// Common
	// Warning Box
	public CCSprite pWarningBox_Bg;
	public CCSprite pHelpMenuContent;
	public CCLabel_iPhone pGameplay_DayText;

	/**
	 * Fixes pGameplay_LvReqStar at five slots, indices 0 to 4.
	 */
	public static final int NUM_OF_STAR = 5;
	/**
	 * Holds exactly five stars. Every SHOP build overwrites all five slots with new sprites placed
	 * at the report's origin.
	 *
	 * All five entries must be non-null before showReport runs, because it positions and toggles
	 * every one of them.
	 */
	public CCSprite pGameplay_LvReqStar[] = new CCSprite[NUM_OF_STAR];

	public CCLabel_iPhone pPopupBox_Text;
	public CCLabel_iPhone pWarningBox_Text;
	// Pet points
	public CCLabel_iPhone pMainMenu_PetPointsText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_LvReqMoneyText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_LvReqSatisfactionText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportMoneyText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportSatisfactionText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_LevelText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_PetPointsText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_TimeText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_MoneyText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_SatisfactionText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ChangeMoneyText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ChangeSatisfactionText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportRequirementTitle;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportHappyText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportAngryText;
	/**
	 * Cleared at the start of every initInterface call. A SHOP build therefore always creates a
	 * new label for it.
	 */
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportLvlText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_UpgradeTitleText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pHelpText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pHelpText2;

	// ===== TITLE ====================================================================
	// Click effect
	public CCSprite pClickEffect;
	/**
	 * An empty container node, created once and hidden. It sits at z 10003, above the panels at
	 * 10000.
	 */
	public CCNode pHelpMenu;
	/**
	 * A MAINMENU build sets these three to null and does not recreate them. Code that reads them
	 * must allow for null.
	 */
	// Main menu
	public CCSprite pTitle_Bg;
	public CCSprite pTitle_Button;
	/**
	 * Package-private, like pTitleName and pGameplay_dimBG, so only classes in this package can
	 * reach these title and dim-background elements.
	 *
	 * Each MAINMENU build replaces this with a new DynamicBG at z 10000. The sprites from the
	 * earlier build are not removed here.
	 */
	// Dynamic background
	DynamicBG pTitle;
	CCSprite pTitleName;
	public CCSprite pTitle_DCLogo;
	public CCSprite pMainMenu_PetPointsBg;
	/**
	 * This is the options panel. Every other option sprite below is drawn as a child of it, or as
	 * a grandchild through pOption_Erase_Bg, so its coordinates are measured from the panel's
	 * corner.
	 */
	// Option Background
	public CCSprite pOption_Bgm_Bg;
	/**
	 * Option-screen sprites. The *_On and *_Off sprites are tap targets, and the *_Select sprites are
	 * moved onto the chosen one so it shows as highlighted. pOption_Erase_Button and
	 * pOption_Bgm_Button switch between the sound page and the erase page.
	 */
	// Erase Button
	public CCSprite pOption_Erase_Button;
	public CCSprite pOption_Bgm_Off;
	public CCSprite pOption_Bgm_On;
	public CCSprite pOption_Sfx_Off;
	public CCSprite pOption_Sfx_On;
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
	public CCSprite pGameplay_Bar;
	// ===== GAMEPLAY =================================================================
	// Main game interface
	// Gameplay
	public CCSprite pGameplay_PauseButton;
	/**
	 * These are filled only by a SHOP build. Until then they stay null.
	 */
	public CCSprite pGameplay_NewDay;
	public CCSprite pGameplay_PauseMenu;
	public CCSprite pGameplay_HelpButton;
	public CCSprite pGameplay_Report;
	public CCSprite pGameplay_ReportMoneyArrow;
	public CCSprite pGameplay_ReportSatisfactionArrow;
	public CCSprite pGameplay_ReportLevelUp;
	public CCSprite pGameplay_Banner;
	public CCSprite pGameplay_OldBanner;
	public CCSprite pGameplay_PetPointsBg;
	public CCSprite pGameplay_PPBonusBG;
	public CCSprite pGameplay_PPBonusBG2;
	/**
	 * Tested only on the working-hour pause screen, where a hit calls debugLvUP and the touch is not
	 * reported as consumed.
	 */
	public CCSprite debug_LvUpBtn;
	public CCSprite pGameplay_ShoppingMode;
	public CCSprite pGameplay_ThemeMode;
	// VIP warning
	public CCSprite pGameplay_VIPWarning;
	public CCSprite pGameplay_EventCloseUp;
	/**
	 * A child of the report, positioned to the right of the report's centre.
	 */
	public CCSprite pGameplay_ComingSoon;
	// Navigation button
	public CCSprite pGameplay_NextDayButton;
	public CCSprite pGameplay_divider;
	public CCSprite pGameplay_TransferPPToMoneyButton;
	/**
	 * Created only on iPad: hidden, scaled by two and placed at z 10003.
	 */
	CCSprite pGameplay_dimBG;

	public CCItemBar pItemBar;
	/**
	 * Created once, hidden, and added at z 10001. A later build keeps the same instance.
	 */
	// News
	public NewsDisplay pNews_Bar;
	/**
	 * Holds the most recently created dialog; showUpgradeMenu removes any previous one from
	 * MainLayer before it builds a new dialog.
	 */
	public CCPurchaseDialog pPurchaseDialog;
	/**
	 * The three bars stay null until a SHOP build creates them. Each is added to the layer at z
	 * 10002.
	 */
	public CCStatusBar pStatusBar;
	// In app shop
	public StoreDisplay pStore_Display;
	public CCTabBar pTabBar;
	/**
	 * Not set by the constructor, so it starts at Java's default of 0.
	 *
	 * Remembers the last tab clicked so the next click can close that tab's view; only tabs 0 to 2
	 * store their index here.
	 */
	protected int prevActiveTabIndex;
	public CCTransferCoinsView pTransferCoinsView;
	public CCTransferPPView pTransferPPView;

	// MusicNote
	public NSMutableArray pGameplay_MusicNote;
	/**
	 * The constructor sets both to -1. No real hour or minute is negative, so the first reading
	 * always differs from the stored value.
	 */
	// Other Variables
	public int nLastGameplay_Hour;
	/**
	 * Last clock time written to the status bar, kept so the time label is only rewritten when the
	 * displayed minute changes.
	 */
	public int nLastGameplay_Minute;
	/**
	 * Current help page; showHelpMenu always resets it to 1.
	 *
	 * Current help page. setHelpMenuPage receives it after each arrow tap, and page 10 is the only
	 * page where the touch handler tests pButton[3] and pButton[4].
	 */
	public int nHelpMenuPage;
	/**
	 * Only the iPad branch of the SHOP build resets this to false. The phone branch leaves its old
	 * value in place.
	 *
	 * Latch that stops the next-day button from being handled twice. The touch handler only ever sets
	 * it to true, so whatever shows the button again has to clear it.
	 */
	public boolean NextDayButton_isClicked;
	/**
	 * When false, a tap on pButton[0] in the help overlay is ignored, so the help screen cannot be
	 * left through that button.
	 */
	public boolean bHelpMenuShowBackButton;

	/**
	 * While true, the email screen's confirm and cancel buttons ignore touches.
	 */
	public boolean bIsEditing;
	/**
	 * Set to true on every text-field edit; nothing in this class resets it.
	 */
	public boolean bUpdateText;

	/**
	 * Set by showUpgradeMenu and cleared by hiddenUpgradeMenu, so it is null whenever no upgrade
	 * dialog is in use.
	 *
	 * Furniture shown in the purchase/upgrade menu. After a successful upgrade it is replaced by the
	 * object that upgradeFurniture returns, so later reads see the upgraded item.
	 *
	 * The furniture the purchase dialog acts on for "device" items; it is replaced by the object
	 * `upgradeFurniture` returns.
	 */
	public PPS_Furniture pUpgradeFurn;
	/**
	 * Staff member shown in the hire menu. Its bEnable flag decides between hiring and upgrading, and
	 * after a success it is replaced by the object that hireStaff or upgradeStaff returns.
	 *
	 * The staff the purchase dialog acts on for "staff" items; it is replaced by the object that
	 * the hire or upgrade returns.
	 */
	public PPS_Character pHireChar;

	/**
	 * curUIState and lastUIState both start at UI_NONE, so until the first change no earlier state
	 * can be told apart from the current one.
	 *
	 * initInterface resets this to UI_NONE before it builds anything.
	 *
	 * Which dialog or sub-panel is open; each show method sets it and each hide method puts it
	 * back to UI_NONE.
	 *
	 * Set by every show and hide method here; the bonus hide methods use it to fall back to
	 * whichever bonus panel is still open.
	 *
	 * endEventCloseUp reads this to decide whether to resume the shop, and hideShopDialog resets
	 * it to UI_NONE.
	 *
	 * The overlay or menu currently on screen. Within the shop and option branches it decides which
	 * buttons are hit-tested. Some branches change it themselves, for example setting UI_QUESTPROGRESS
	 * when the help button is tapped during working hours.
	 *
	 * Decides whether item-bar clicks are ignored and what dismissing a quest report does.
	 */
	// 現在の状態
	// UI State
	public UI_STATE curUIState;
	/**
	 * Written by showAd and showBannerAd and read back by HiddenAd, so the state that was active
	 * before an ad returns once the ad is gone.
	 */
	public UI_STATE lastUIState;
	/**
	 * Starts at 0 with bShowBanner false, so no banner is showing at creation.
	 *
	 * Records MainScene.curTime whenever showBanner or updateBanner is called.
	 */
	// For update Banner
	public float lastShowBannerTime;
	/**
	 * Used with lastShowBannerTime by update. While true, the banner advances once 5 seconds of
	 * MainScene.curTime have passed and the banner is idle. While false, a visible banner is
	 * hidden once its last action ends.
	 *
	 * Only showBanner and hiddenBanner change this flag; the banner itself is never drawn here.
	 *
	 * Set to true on every touch that gets past the help overlay, so the banner test below depends
	 * only on the banner existing and being still.
	 */
	public boolean bShowBanner;


	/**
	 * Most of the null assignments below match Java's defaults for object fields. The steps that
	 * actually change state are the new map, the new music-note array, the -1 clock values, the
	 * UI_NONE states and the banner reset.
	 */
	public Interface_iPhone(MainLayer layer) {

		// The array already has NUM_OF_BUTTON slots from its field initialiser, so this loop only
		// clears existing slots and allocates nothing.
		for (int i = 0; i < NUM_OF_BUTTON; i++) {
			pButton[i] = null;
		}
		// Created here so lookups and insertions never meet a null map. It starts empty because
		// every pButton slot is still null.
		mButtonToButtonIndexMap = new HashMap<>();

		pClickEffect = null;
		pPopupBox_Bg = null;
		pPopupBox_Text = null;
		pWarningBox_Bg = null;
		pWarningBox_Text = null;
		pHelpMenu = null;
		pHelpMenuContent = null;

		pTitle_Bg = null;
		pTitle_Button = null;
		pTitle_DCLogo = null;
		pMainMenu_PetPointsText = null;

		bIsEditing = false;
		bUpdateText = false;

		pOption_Bgm_Bg = null;
		pOption_Erase_Button = null;
		pOption_Bgm_On = null;
		pOption_Bgm_Off = null;
		pOption_Sfx_On = null;
		pOption_Sfx_Off = null;
		pOption_Bgm_Select = null;
		pOption_Sfx_Select = null;
		pOption_Erase_Bg = null;
		pOption_Bgm_Button = null;

		pGameplay_Bar = null;
		pGameplay_PauseButton = null;

		// Clears all NUM_OF_STAR slots of the array allocated at field initialisation.
		for (int i = 0; i < NUM_OF_STAR; i++) {
			pGameplay_LvReqStar[i] = null;
		}

		pGameplay_NewDay = null;
		pGameplay_PauseMenu = null;
		pGameplay_HelpButton = null;
		pGameplay_Report = null;
		pGameplay_ReportLvlText = null;
		pGameplay_ReportMoneyArrow = null;
		pGameplay_ReportSatisfactionArrow = null;
		pGameplay_ReportLevelUp = null;
		pGameplay_Banner = null;
		pGameplay_OldBanner = null;
		pGameplay_NextDayButton = null;
		pGameplay_EventCloseUp = null;
		pGameplay_ComingSoon = null;

		pGameplay_LvReqMoneyText = null;
		pGameplay_LvReqSatisfactionText = null;
		pGameplay_ReportMoneyText = null;
		pGameplay_ReportSatisfactionText = null;

		pGameplay_PetPointsBg = null;
		pGameplay_PetPointsText = null;

		// An empty array rather than null, so callers can add or iterate music notes without a
		// null check.
		pGameplay_MusicNote = new NSMutableArray();
		// -1 is the not-yet-recorded marker described at the field declarations.
		nLastGameplay_Hour = -1;
		nLastGameplay_Minute = -1;


		pUpgradeFurn = null;
		pHireChar = null;

		// A chained assignment: lastUIState gets UI_NONE first, then curUIState gets the same
		// value.
		curUIState = lastUIState = UI_STATE.UI_NONE;

		// Together with bShowBanner false, this means no banner is active and no show time has
		// been recorded.
		lastShowBannerTime = 0;
		bShowBanner = false;
    }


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
	// Builds and holds the game's UI elements: title, options, popups and the shop screen.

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
					CCLabel_iPhone pOption_Erase_Text = GraphicEngine.createLabel(TEXT_ERASE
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
					CCLabel_iPhone pOption_Erase_Text = GraphicEngine.createLabel(TEXT_ERASE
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
				pGameplay_HelpButton.setAnchorPoint(0.5f, 0.0f);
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
					String strVIPDayDesc = GameConstant.LOCALIZED_STRING(
                         "VIP_DAY_DESC"
                         , "Every 30 days, you can choose to only cater to VIPs for the day!\n"
                         + "Depending on your performance, you may make a lot of money,\n"
                         + "or lose a lot of happiness rating.\n"
                         + "Are you up to the challenge?"
                         );
					
					tLabel = CCLabel_iPhone.makeLabel(
					strVIPDayDesc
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
					
					String strVIPDayDesc = GameConstant.LOCALIZED_STRING(
                         "VIP_DAY_DESC"
                         , "Every 30 days, you can choose to only cater to VIPs for the day!\n"
                         + "Depending on your performance, you may make a lot of money,\n"
                         + "or lose a lot of happiness rating.\n"
                         + "Are you up to the challenge?"
                         );
					
					tLabel = CCLabel_iPhone.makeLabel(
					strVIPDayDesc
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
				for( int i = 0; i < NUM_OF_STAR; i++ )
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

	/*
	 * Builds, animates and tears down the game's on-screen interface: the title screen, the main menu
	 * buttons, the new-game warning box, the click effect, and the shop's bars, banners and pause
	 * controls. Every sprite is added to the shared MainLayer.pLayer, and pButton together with
	 * mButtonToButtonIndexMap ties each menu button sprite to its slot index. Each show method starts
	 * scale or fade actions and each Hidden method starts the reverse. The matching isXActionDone
	 * method polls running-action counts so the caller can wait for an animation before changing
	 * state. update runs every frame to rotate the banner and refresh pet-point labels, and
	 * removeInterface frees the sprites of the program state being left.
	 */
	/**
	 * Implements the tab bar, item bar, purchase dialog and quest report delegate interfaces, so one
	 * instance receives callbacks from all of those components.
	 */

	/**
	 * Only MAINMENU and SHOP have their own teardown; every other state falls to default. The
	 * pButton slots and the help page are cleared whatever the state. removeChild with cleanup
	 * true also stops the removed node's actions.
	 */
	public void removeInterface(PROGRAM_STATE curProgramState) {
		switch(curProgramState) {
		case MAINMENU:
			// CCSprites for main menu
			if(pTitle_Bg != null){
				MainLayer.pLayer.removeChild(pTitle_Bg, true);
			}
			pTitle_Bg = null;
			
			if(pTitle_Button != null){
				MainLayer.pLayer.removeChild(pTitle_Button, true);
			}
			pTitle_Button = null;
			
			if(pTitle_DCLogo != null){
				MainLayer.pLayer.removeChild(pTitle_DCLogo, true);
			}
			pTitle_DCLogo = null;
			
			if(pTitle != null){
				MainLayer.pLayer.removeChild(pTitle, true);
			}
			pTitle = null;
			
			if(pTitleName != null){
				MainLayer.pLayer.removeChild(pTitleName, true);
			}
			pTitleName = null;
			
			removeEmailBar();
			
			// The pet-points background carries child nodes, so its children are removed before
			// the background itself is detached.
			if(pMainMenu_PetPointsBg != null) {
				pMainMenu_PetPointsBg.removeAllChildren(true);
				MainLayer.pLayer.removeChild(pMainMenu_PetPointsBg, true);
			}

			pOption_Bgm_Bg.removeAllChildren(true);
			MainLayer.pLayer.removeChild(pOption_Bgm_Bg, true);
			
			pPopupBox_Bg.removeAllChildren(true);
			MainLayer.pLayer.removeChild(pPopupBox_Bg, true);

			pWarningBox_Bg.removeAllChildren(true);
			MainLayer.pLayer.removeChild(pWarningBox_Bg, true);
			break;
		case SHOP:
				// Music note
			for (Object mi: pGameplay_MusicNote)
			{
				CCSprite pSprite = (CCSprite)mi;
				if(pSprite != null) {
					pSprite.stopAllActions();
					MainLayer.pLayer.removeChild(pSprite, true);
				}
			}
			
			// Emptying the list after detaching each note means a later shop session starts with
			// no notes and never revisits sprites that are already detached.
			pGameplay_MusicNote.removeAllObjects();
			
			// Status bar
			MainLayer.pLayer.removeChild(pStatusBar, true);
			pStatusBar = null;
	        
			// Tab bar
			MainLayer.pLayer.removeChild(pTabBar, true);
	        pTabBar = null;
	        
			// Item bar
	        MainLayer.pLayer.removeChild(pItemBar, true);
	        pItemBar = null;

			// Others
			MainLayer.pLayer.removeChild(pGameplay_PauseButton, true);
			MainLayer.pLayer.removeChild(pGameplay_PauseMenu, true);
			MainLayer.pLayer.removeChild(pGameplay_HelpButton, true);
			MainLayer.pLayer.removeChild(pGameplay_Report, true);
			MainLayer.pLayer.removeChild(pGameplay_Banner, true);
			// Setting the banner fields to null matters because update only drives the banner
			// while pGameplay_Banner is non-null.
			pGameplay_Banner = null;
			MainLayer.pLayer.removeChild(pGameplay_OldBanner, true);
			pGameplay_OldBanner = null;
			MainLayer.pLayer.removeChild(pGameplay_NewDay, true);
			MainLayer.pLayer.removeChild(pGameplay_NextDayButton, true);
			MainLayer.pLayer.removeChild(pGameplay_dimBG, true);
			if(pGameplay_EventCloseUp != null){
				MainLayer.pLayer.removeChild(pGameplay_EventCloseUp, true);
			}
			MainLayer.pLayer.removeChild(pGameplay_VIPWarning, true);
			break;
		default:
			break;
		}

		for(int i = 0; i < NUM_OF_BUTTON; ++i) {
			if(pButton[i] != null) {
				MainLayer.pLayer.removeChild(pButton[i], true);
				pButton[i] = null;
			}
		}

		removeHelpMenuPage();
	}

	/**
	 * Creates the effect only once, starting from the first frame of the VFX animation. It is
	 * parked hidden off-screen at (240, -320), at z 10002 so it draws above the menu buttons at z
	 * 10000.
	 */
	public void initClickEffect() {
		//Click effect
		if(pClickEffect == null) {
			CCAnimation animation = PPS_Furniture.getVFXAnimation();
			
			// Create CCSprite
			CCSpriteFrame tmpFrame = animation.frames().get(0);
			pClickEffect = CCSprite.sprite(tmpFrame);
			pClickEffect.setPosition(CGPoint.make(240, -320));
			pClickEffect.setVisible(false);
			
			MainLayer.pLayer.addChild(pClickEffect, 10002);
			pClickEffect.addAnimation(animation);
		}
	}

	/**
	 * Does nothing until initClickEffect has run. stopAllActions restarts the effect cleanly on
	 * rapid clicks. Opacity goes back to 255 because the previous 0.6 s fade may have left it
	 * transparent.
	 */
	public void playClickEffect(CGPoint actClickPoint) {
		if(pClickEffect != null) {
			pClickEffect.stopAllActions();
			pClickEffect.setVisible(true);
			pClickEffect.runAction(CCSequence.actions(CCAnimate.action(pClickEffect.animationByName("vfx006"))));
			pClickEffect.setPosition(actClickPoint);
			pClickEffect.setOpacity(255);
			GraphicEngine.fadeOutAtlasSprite(pClickEffect, 0.6f);
			SoundEngine.sharedManager().playSoundName("ClickEffect");
		}
	}

	/**
	 * Banner rotation is skipped while an ad is showing. For example, with lastShowBannerTime 10,
	 * no update happens at curTime 14.9, and updateBanner is called at 15.0 if the banner has no
	 * running action.
	 */
	public void update() {
		if (pGameplay_Banner != null && curUIState != UI_STATE.UI_SHOWAD)
		{
			if (bShowBanner)
			{
				if (MainScene.curTime - lastShowBannerTime >= BANNER_DURATION && pGameplay_Banner.numberOfRunningActions() == 0)
					updateBanner();
			}
			else if (pGameplay_Banner.getVisible())
			{
				if (pGameplay_Banner.numberOfRunningActions() == 0)
					pGameplay_Banner.setVisible(false);
			}
		}
		
		if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU) {
			// The main menu label is refreshed only when bShouldUpdatePetPoints is set, while the
			// shop label below is rewritten every frame.
			if(MainScene.bShouldUpdatePetPoints){
				if(pMainMenu_PetPointsText != null){
					pMainMenu_PetPointsText.setString(""+MainScene.nPetPoints);
				}
			}
		}
		else if(MainScene.curProgramState == PROGRAM_STATE.SHOP) {
			Interface.pInterface.checkMusicNoteEnd();
			if(pGameplay_PetPointsText != null){
				pGameplay_PetPointsText.setString(""+MainScene.nPetPoints);
			}
		}
	}

	/**
	 * Pauses only during shop working hours with no other UI open. It then shows the pause menu,
	 * hides the pause and help buttons, pauses the shop and saves all data.
	 */
	public void autoPauseGame() {
		if (MainScene.curProgramState == PROGRAM_STATE.SHOP &&
			Shop.pShop != null &&
			Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR &&
			curUIState == UI_STATE.UI_NONE)
		{
			showPauseMenu();
			hiddenPauseButton();
			hiddenHelpButton();
			Shop.pShop.pauseGame();
			
			// Auto save
	    	Shop.pShop.saveAllData();
		}
	}

	/**
	 * Calls must pair with HiddenAd. A second showAd before HiddenAd saves UI_SHOWAD itself as the
	 * state to return to, so the interface would stay in UI_SHOWAD.
	 */
	public void showAd()
	{
		lastUIState = curUIState;
		curUIState = UI_STATE.UI_SHOWAD;
	}

	public void HiddenAd()
	{
		curUIState = lastUIState;
	}

	/**
	 * Changes state exactly as showAd does, so it follows the same pairing rule with HiddenAd.
	 */
	public void showBannerAd()
	{
		lastUIState = curUIState;
		curUIState = UI_STATE.UI_SHOWAD;
	}

	/**
	 * Always returns true, so a caller waiting on the ad animation proceeds at once.
	 */
	public boolean isAdActionDone() {
		return true;
	}

	/**
	 * Uses the static title sprites when pTitle_Bg exists and the DynamicBG otherwise. The button
	 * fades in over 0.25 s, then bobs 5 points down and back every 0.6 s for 99999 repeats, which
	 * is about 60000 s and so keeps going for the whole title screen.
	 */
	public void showTitle() {
		if(pTitle_DCLogo != null){
			pTitle_DCLogo.setVisible(true);
		}
		
		if(pTitle_Bg != null){
			pTitleName.setVisible(true);
			pTitleName.setOpacity(255);
			
			pTitle_Button.setVisible(true);
			
			pTitle_Bg.setOpacity(255);
			pTitle_Bg.setVisible(true);
			
			pTitle_Button.setOpacity(0);
			pTitle_DCLogo.setOpacity(255);
			GraphicEngine.fadeInSprite(pTitle_Button, 0.25f);
			pTitle_Button.runAction(CCRepeat.action(CCSequence.actions(
				CCMoveBy.action(0.3f, CGPoint.make(0, -5)),
				CCMoveBy.action(0.3f, CGPoint.make(0, 5))), 99999));
		}
		else{
			pTitle.showTitle();
		}
	}

	/**
	 * Stops the bobbing, then grows the button to 1.5 while fading it out. The background dims to
	 * 128 and the title name to 192, the same levels showMainMenu sets directly.
	 */
	public void HiddenTitle() {
		if(pTitle_Bg != null){
			pTitle_Button.stopAllActions();
			pTitle_Button.runAction(CCScaleTo.action(0.5f, 1.5f));
			GraphicEngine.fadeOutSprite(pTitle_Button, 0.5f);
			
			GraphicEngine.fadeToSprite(pTitle_Bg, 128, 0.5f);
			GraphicEngine.fadeToSprite(pTitleName, 192, 0.5f);
		}
		else{
			pTitle.hideTitle();
		}
	}

	/**
	 * The button is allowed one running action because showTitle leaves its long bobbing repeat
	 * running. While the fade-in still runs alongside the repeat, the check fails; once only the
	 * repeat remains and the background is not fading, it passes.
	 */
	public boolean isTitleActionDone() {
		if(pTitle_Button != null){
			return (pTitle_Button.numberOfRunningActions() > 1
			|| pTitle_Bg.numberOfRunningActions() > 0) ? false : true;
		}
		else{
			return pTitle.isTitleActionDone();
		}
	}

	/**
	 * Applies the dimmed title levels directly, so the menu looks right even if HiddenTitle did
	 * not run. Existing buttons are released before new ones are created. Positions are fractions
	 * of the screen: on a 480x320 screen the start button sits at (24, 288).
	 */
	public void showMainMenu() {
		if(pTitle_Bg != null){
			pTitle_Bg.setVisible(true);
			pTitleName.setVisible(true);
			pTitle_Bg.setOpacity(128);
			pTitleName.setOpacity(192);
		}
		else{
			pTitle.hideTitle();
		}
		
		for(int i = 0; i < NUM_OF_BUTTON; ++i) {
			if(pButton[i] != null) {
				releaseButton(i);
			}		
		}
		
		CGSize sSize = CCDirector.sharedDirector().getScreenSize();

		// Background
		mStartGameButton = pButton[0] = GraphicEngine.createSprite("btn_BG.png", sSize.width * 0.05f, sSize.height * 0.9f, MainLayer.pLayer, 10000);
		mButtonToButtonIndexMap.put(mStartGameButton, 0);

		CGSize startGameRect = mStartGameButton.getTextureRect().size;

		// Texts
		String gameTextSpriteName;
		String gameButtonSpriteName;
		// Saved resume data turns the first button into a resume button with a refresh icon;
		// without it, the button starts a new game.
		if (DataController.haveResumeData()){
			gameTextSpriteName = ("btn_txt_resume.png");
			gameButtonSpriteName = ("btn_icon_refresh.png");
		} else { 
			gameTextSpriteName = ("btn_txt_newGame.png");
			gameButtonSpriteName = ("btn_icon_web.png");
		}
		
		// Child positions are relative to the start button's texture. The text is centred at 60%
		// of its width, and the icon is left-anchored at 10% and sits 5 points below the middle.
		CCSprite textSprite = GraphicEngine.createSprite(gameTextSpriteName, startGameRect.width * 0.6f, startGameRect.height * 0.5f, mStartGameButton, 0);
		textSprite.setVisible(true);
		textSprite.setAnchorPoint(CGPoint.make(0.5f, 0.5f));

		CCSprite gameSprite = GraphicEngine.createSprite(gameButtonSpriteName, startGameRect.width * 0.1f, startGameRect.height * 0.5f - 5, mStartGameButton, 0);
		gameSprite.setAnchorPoint(0, 0.5f);
		gameSprite.setVisible(true);

		// "Buy Game Points"
		mBuyGamePointButton = pButton[1] = createInAppPurchaseButtonAtX(mStartGameButton.getPosition().x, sSize.height * 0.75f, MainLayer.pLayer, 10000.0f);
		mButtonToButtonIndexMap.put(mBuyGamePointButton, 1);

		// Setting button
		float topRightButtonsPosY = sSize.height * 0.9f;
		mSettingButton = pButton[2] = GraphicEngine.createSprite("btn_BigIcon_system.png", sSize.width * 0.68f, topRightButtonsPosY, MainLayer.pLayer, 10000);
		mSettingButton.setVisible(true);
		mButtonToButtonIndexMap.put(mSettingButton, 2);

		// Help button
		mHelpButton = pButton[3] = GraphicEngine.createSprite("btn_BigIcon_help.png", sSize.width * 0.75f, topRightButtonsPosY, MainLayer.pLayer, 10000);
		mHelpButton.setVisible(true);
		mButtonToButtonIndexMap.put(mHelpButton, 3);

		// Privacy policy button
		mPrivacyPolicyButton = pButton[4] = createPrivacyPolicyButtonAtX(sSize.width * 0.82f, topRightButtonsPosY, MainLayer.pLayer, 10000.0f);
		mPrivacyPolicyButton.setVisible(true);
		mButtonToButtonIndexMap.put(mPrivacyPolicyButton, 4);

		// Event period limits (computed but not used further)
		Calendar xmasPeriodStart=Calendar.getInstance(TimeZone.getTimeZone("HKT"));
		Calendar xmasPeriodEnd=Calendar.getInstance(TimeZone.getTimeZone("HKT"));
		xmasPeriodStart.set(2011, Calendar.OCTOBER,11);
		xmasPeriodEnd.set(2011, Calendar.OCTOBER,15);
		xmasPeriodStart.set(Calendar.HOUR_OF_DAY,00);
		xmasPeriodStart.set(Calendar.MINUTE,00);
		xmasPeriodStart.set(Calendar.SECOND,00);				//-- delete all time info, only preserve dates
		xmasPeriodEnd.set(Calendar.HOUR_OF_DAY,00);
		xmasPeriodEnd.set(Calendar.MINUTE,00);
		xmasPeriodEnd.set(Calendar.SECOND,00);				//-- delete all time info, only preserve dates

		Calendar currentTime = Calendar.getInstance();
		currentTime.setTime(new Date());					//-- now

		// News
		showNews();
		
		// Fading
		for(int i = 0; i < NUM_OF_BUTTON; ++i) {
			if(pButton[i] != null) {
				pButton[i].setVisible(true);
				pButton[i].setScale(0);
				pButton[i].runAction(CCSequence.actions(
						CCDelayTime.action(0.1f * i),
						CCScaleTo.action(0.2f, 1.2f),
						CCScaleTo.action(0.1f, 0.9f),
						CCScaleTo.action(0.1f, 1.0f)
						));
			}
		}
	}

	/**
	 * The clicked button shrinks last. The other buttons wait 0.2 s plus 0.1 s for each earlier
	 * one, and the clicked button waits 14*0.1+0.2 = 1.6 s. For example, with slots 0-4 and a
	 * click on 2, the delays are 0.2, 0.3, 0.4 and 0.5 s, and the pet-points background follows at
	 * 0.7 s. An index with no button staggers every button normally.
	 */
	public void HiddenMainMenu(int i_clickIdx) {
		float fStandardDelay = 0.1f;
		float fAccumulatedDelay = 0;
		for(int i = 0; i < NUM_OF_BUTTON; ++i) {
			if(pButton[i] != null) {
				if(i == i_clickIdx){
					pButton[i].runAction(CCSequence.actions(
							CCDelayTime.action(NUM_OF_BUTTON * fStandardDelay + 0.2f),
							CCScaleTo.action(0.1f, 1.2f),
							CCScaleTo.action(0.2f, 0)
							));
				}
				else{
					pButton[i].runAction(CCSequence.actions(
						CCDelayTime.action(fAccumulatedDelay + 0.2f),
						CCScaleTo.action(0.1f, 1.2f),
						CCScaleTo.action(0.2f, 0)
						));
					fAccumulatedDelay += fStandardDelay;	
				}
			}		
		}
		if (pMainMenu_PetPointsBg != null) {
			pMainMenu_PetPointsBg.runAction(CCSequence.actions(
					CCDelayTime.action(fAccumulatedDelay + 0.2f),
					CCScaleTo.action(0.1f, 1.2f),
					CCScaleTo.action(0.2f, 0)
					));
		}

		// Hidden News
		hiddenNews();
	}

	/**
	 * Only the pButton slots are polled; the pet-points background's shrink is not waited for.
	 */
	public boolean isMainMenuActionDone() {
		for(int i = 0; i < NUM_OF_BUTTON; ++i) {
			if(pButton[i] != null) {
				if(pButton[i].numberOfRunningActions() > 0) {
					return false;
				}
			}		
		}
		return true;
	}

	/**
	 * Sets the UI state first, then pops the box in. stopAllActions cuts off a hide animation that
	 * may still be running. On iPad the text is raised 60 points and cancel is placed at -120; on
	 * other devices the values are 45 and -75.
	 */
	public void showNewGame() {
		curUIState = UI_STATE.UI_MAINMENU_NEWGAME;
		pWarningBox_Bg.setVisible(true);
		pWarningBox_Bg.setScale(0);
		pWarningBox_Bg.stopAllActions();
		pWarningBox_Bg.runAction(CCSequence.actions(
				CCScaleTo.action(0.2f, 1.2f),
				CCScaleTo.action(0.1f, 0.9f),
				CCScaleTo.action(0.1f, 1.0f)
				));
		pWarningBox_Text.setString(TEXT_NEWGAME);
		
		addButtonToSprite(pWarningBox_Bg, BUTTON_ERASE, 0, 10, -15);
		if(Utilities.isiPad()) {
			pWarningBox_Text.setPosition(CGPoint.make(pWarningBox_Bg.getTextureRect().size.width * 0.5f,
					pWarningBox_Bg.getTextureRect().size.height * 0.5f + 60));
			addButtonToSprite(pWarningBox_Bg, BUTTON_CANCEL, 1, 10, -120);
		} else {
			pWarningBox_Text.setPosition(CGPoint.make(pWarningBox_Bg.getTextureRect().size.width * 0.5f,
					pWarningBox_Bg.getTextureRect().size.height * 0.5f + 45));
			addButtonToSprite(pWarningBox_Bg, BUTTON_CANCEL, 1, 10, -75);
		}
	}

	/**
	 * The state returns to UI_NONE immediately, before the 0.5 s delayed shrink of the box has
	 * finished.
	 */
	public void HiddenNewGame() {
		curUIState = UI_STATE.UI_NONE;
		pWarningBox_Bg.stopAllActions();
		pWarningBox_Bg.runAction(CCSequence.actions(
				CCDelayTime.action(0.2f),
				CCScaleTo.action(0.1f, 1.2f),
				CCScaleTo.action(0.2f, 0)
				));
	}

	/**
	 * Callers poll this until the warning box has no running action, meaning the shrink has ended.
	 */
	public boolean isNewGameActionDone() {
		return ((pWarningBox_Bg.numberOfRunningActions() > 0)
			? false
			: true);
	}

	/*
	 * Builds and animates the salon's dialogs and status readouts: the new-game warning, the options
	 * panel with its erase sub-panel, the erase confirm and result popups, the pause menu, the new-day
	 * banner, and the clock, money and satisfaction values on the status bar. Each dialog uses a show
	 * / hide / is-done triple: show sets curUIState, pops the box up from scale zero and places its
	 * buttons; hide resets curUIState at once and shrinks the box back to zero; the is-done check
	 * reports when the box has no running actions, so callers can poll it before going on. All buttons
	 * live in the shared pButton slots, so a dialog that claims a slot detaches whatever button held
	 * it before. The gameplay updaters read and write MainScene's static shop state and push the
	 * results to pStatusBar and the shop's night filter.
	 */

    ////////////////
	///// Warning
	////////////////
	public void showConfirmNewGame()
	{
		curUIState = UI_STATE.UI_MAINMENU_CONFIRM_NEWGAME;
		
		pWarningBox_Bg.setVisible(true);
		// Starting from scale zero lets the pop-in sequence grow the box to 1.2, settle back to
		// 0.9 and land on 1.0 over 0.4 seconds.
		pWarningBox_Bg.setScale(0.0f);
		
		pWarningBox_Bg.stopAllActions();
		pWarningBox_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
													   ));
		
		pWarningBox_Text.setString(TEXT_NEWGAME2);
		// Text is centred on the box's own texture and raised 40 points so the buttons below it
		// have room.
		pWarningBox_Text.setPosition(CGPoint.make(pWarningBox_Bg.getTextureRect().size.width*0.5f,
				  							pWarningBox_Bg.getTextureRect().size.height*0.5f+40.0f));
		
		addButtonToSprite(pWarningBox_Bg, BUTTON_YES, 0, 10.0f, -15.0f);
		// The iPad button art is taller, so the second button sits further down there.
		if (Utilities.isiPad())
			addButtonToSprite(pWarningBox_Bg, BUTTON_NO, 1, 10.0f, -120.0f);
		else
			addButtonToSprite(pWarningBox_Bg, BUTTON_NO, 1, 10.0f, -75.0f);
	}

	public void HiddenConfirmNewGame()
	{
		curUIState = UI_STATE.UI_NONE;
		pWarningBox_Bg.stopAllActions();
		// The box is never set invisible here; after a 0.2 s wait it swells to 1.2 and then
		// shrinks to scale zero, which hides it, for 0.5 s in all.
		pWarningBox_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
	}

	public boolean isConfirmNewGameActionDone()
	{
		// True once the hide or show sequence has finished, so a caller can wait for the close
		// animation before acting on the answer.
		return pWarningBox_Bg.numberOfRunningActions()<=0;
	}

	////////////////
	///// Email Bar
	////////////////
	public void initEmailBar()
	{
	}

	public void removeEmailBar()
	{
	}

	public void showEmailBar()
	{
	}

	public void hiddenEmailBar()
	{
	}

	public void showEmailBox()
	{
	}

	public void HiddenEmailBox()
	{
	}

	public boolean isEmailBoxActionDone()
	{
		return true;
	}

	public void moveUpEmailBox()
	{
	}

	public void moveDownEmailBox()
	{
	}

	////////////////
	///// Option
	////////////////
	public void showOption()
	{
		curUIState = UI_STATE.UI_MAINMENU_OPTION_BGM;
		
		pOption_Bgm_Bg.setVisible(true);
		pOption_Erase_Button.setVisible(true);
		pOption_Bgm_Bg.setScale(0.0f);
		
		pOption_Bgm_Bg.stopAllActions();
		pOption_Bgm_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
				   			));

		// Moves the highlight sprite onto the on or off marker to match the saved settings each
		// time the panel opens.
		if (DataController.getBgmEnable())
			pOption_Bgm_Select.setPosition(pOption_Bgm_On.getPosition());
		else
			pOption_Bgm_Select.setPosition(pOption_Bgm_Off.getPosition());
		
		if (DataController.getSfxEnable())
			pOption_Sfx_Select.setPosition(pOption_Sfx_On.getPosition());
		else
			pOption_Sfx_Select.setPosition(pOption_Sfx_Off.getPosition());
		
		///// Customer support button
		CGSize screenSize = CCDirector.sharedDirector().getScreenSize();
		// A new sprite is created on every call, at z 10001 on the main layer, anchored at its
		// bottom-right corner 85% across and 5% up the screen; the last call's sprite goes first.
		if (mCustomerSupportButton != null)
			mCustomerSupportButton.removeFromParentAndCleanup(true);
		mCustomerSupportButton = GraphicEngine.createSprite("Btn_Info.png", 0.0f, 0.0f, MainLayer.pLayer, 10001.0f);
		mCustomerSupportButton.setVisible(true);
		mCustomerSupportButton.setAnchorPoint(1.0f, 0.0f);
		mCustomerSupportButton.setPosition(screenSize.width*0.85f,  screenSize.height*0.05f);

		addButtonToSprite(pOption_Bgm_Bg, BUTTON_BACK, 0, 30.0f, -75.0f);
		pOption_Erase_Bg.setVisible(false);
		// The erase button is placed now in slot 1 while its panel stays hidden, so
		// changeOptionToErase only has to toggle visibility.
		addButtonToSprite(pOption_Erase_Bg, BUTTON_ERASE, 1, 30.0f, -75.0f);
	}

	public void HiddenOption()
	{
		curUIState = UI_STATE.UI_NONE;
		
		pOption_Bgm_Bg.stopAllActions();
		pOption_Bgm_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
		// Only showOption creates this button, so it can still be null if the panel was never
		// shown.
		if (mCustomerSupportButton != null)
		{
			mCustomerSupportButton.stopAllActions();
			mCustomerSupportButton.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
					    								   CCScaleTo.action(0.2f, 0.0f)));
		}
	}

	public boolean isOptionActionDone()
	{
		// Only the panel's own actions are checked; the support button's shrink runs for the same
		// length of time.
		return pOption_Bgm_Bg.numberOfRunningActions()<=0;
	}

	/**
	 * Swaps between the sound panel and the erase panel within the open options dialog; the erase
	 * panel and the erase button are always shown one at a time.
	 */
	public void changeOptionToErase(boolean bShowErase)
	{
		if (bShowErase)
		{
			curUIState = UI_STATE.UI_MAINMENU_OPTION_ERASE;
			pOption_Erase_Bg.setVisible(true);
			pOption_Erase_Button.setVisible(false);
		}
		else
		{
			curUIState = UI_STATE.UI_MAINMENU_OPTION_BGM;
			pOption_Erase_Bg.setVisible(false);
			pOption_Erase_Button.setVisible(true);
		}
	}

    ////////////////
	///// Popup
	////////////////
	public void showConfirmErase()
	{
		curUIState = UI_STATE.UI_MAINMENU_OPTION_CONFIRM_ERASE;
		
		pPopupBox_Bg.setVisible(true);
		pPopupBox_Bg.setScale(0.0f);
		
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
													   ));
		
		pPopupBox_Text.setString(TEXT_CONFIRMERASE);
		// Centred on the popup texture, nudged 10 right and 40 up above the yes/no buttons.
		pPopupBox_Text.setPosition(CGPoint.make(pPopupBox_Bg.getTextureRect().size.width*0.5f+10.0f,
				  							pPopupBox_Bg.getTextureRect().size.height*0.5f+40.0f));
		
		addButtonToSprite(pPopupBox_Bg, BUTTON_YES, 0, 0.0f, -15.0f);
		if (Utilities.isiPad())
			addButtonToSprite(pPopupBox_Bg, BUTTON_NO, 1, 0.0f, -120.0f);
		else
			addButtonToSprite(pPopupBox_Bg, BUTTON_NO, 1, 0.0f, -75.0f);
	}

	public void HiddenConfirmErase()
	{
		curUIState = UI_STATE.UI_NONE;
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
	}

	public boolean isConfirmEraseActionDone()
	{
		return pPopupBox_Bg.numberOfRunningActions()<=0;
	}

	public void showFinishErase()
	{
		curUIState = UI_STATE.UI_MAINMENU_OPTION_FINISH_ERASE;

		pPopupBox_Bg.setVisible(true);
		pPopupBox_Bg.setScale(0.0f);
		
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), 
													   CCScaleTo.action(0.1f, 0.9f), 
													   CCScaleTo.action(0.1f, 1.0f)
													   ));
		
		pPopupBox_Text.setString(TEXT_FINISHERASE);
		pPopupBox_Text.setPosition(CGPoint.make(pPopupBox_Bg.getTextureRect().size.width*0.5f,
				  							pPopupBox_Bg.getTextureRect().size.height*0.5f+10.0f));
		
		addButtonToSprite(pPopupBox_Bg, BUTTON_OK, 0, 0.0f, -55.0f);
		
		// Only one button is used here, so slot 1, left over from the yes/no confirm, is removed.
		releaseButton(1);
	}

	public void HiddenFinishErase()
	{
		curUIState = UI_STATE.UI_NONE;
		pPopupBox_Bg.stopAllActions();
		pPopupBox_Bg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCScaleTo.action(0.1f, 1.2f), 
				    								   CCScaleTo.action(0.2f, 0.0f)));
	}

	public boolean isFinishEraseActionDone()
	{
		return pPopupBox_Bg.numberOfRunningActions()<=0;
	}

	public void showPrize()
	{
	}

	public void HiddenPrize()
	{
	}

	public boolean isPrizeActionDone()
	{
		return true;
	}

	////////////////
	///// Gameplay
	////////////////
	public void updateShopLevel()
	{
		// The status bar may not exist yet when this is called, so the level label is skipped in
		// that case.
		if (pStatusBar!=null)
			pStatusBar.setLevelText(""+MainScene.nShopLevel);
	}

	public void updateGameplayTime()
	{
		// The night filter is updated on every call, even after closing time, so it keeps moving
		// toward full darkness.
		updateGameplayNightFilter(true);
		
		// shopTime runs from 0 to 150 over one shop day; at 150 or more the clock shows the
		// localized closed text.
		if (MainScene.shopTime>=GameConstant.SHOP_CLOSING_TIME)
			pStatusBar.setTimeText(GameConstant.LOCALIZED_STRING(null, "Closed"));
		else
		{
			// The shop day runs from 9:00 for 12 hours
			float fDuration = MainScene.shopTime/GameConstant.SHOP_CLOSING_TIME*12.0f;
			// 12 shop hours starting at 9:00; for example shopTime 18.75 gives fDuration 1.5, so
			// hour 10 and minute 30, shown as 10:30, and shopTime 75 gives 15:00.
			int nHour   = (int)fDuration + 9;
			int nMinute = (int)((fDuration-(nHour-9))*60.0f);
			
			// Skips rewriting the label on the many frames where the minute has not changed.
			if (nHour!=nLastGameplay_Hour || nMinute!=nLastGameplay_Minute)
			{
				pStatusBar.setTimeText(Utilities.formatNumber(2, nHour)+":"+Utilities.formatNumber(2, nMinute));
				nLastGameplay_Hour   = nHour;
				nLastGameplay_Minute = nMinute;
			}
		}
	}

	public void updateGameplayNightFilter(boolean animated)
	{
		float fTargetAlpha = 0.0f;
		
		float fNightStartDuration = 0.75f;
		float fNightEndDuration = 0.8333333f;
		// Fraction of the shop day elapsed; darkness ramps up from 0.75 to about 0.8333, that is
		// from 18:00 to 19:00 on the shop clock.
		float fDuration = MainScene.shopTime/GameConstant.SHOP_CLOSING_TIME;
		if(fDuration>fNightStartDuration&&fDuration<fNightEndDuration){
			// Linear ramp from 0 to 192 alpha; for example halfway, at shopTime 118.75, the target
			// is about 96.
			fTargetAlpha = 192*(fDuration-fNightStartDuration)/(fNightEndDuration-fNightStartDuration);
		}else if(fDuration>=fNightEndDuration){
			fTargetAlpha = 192;
		}
		
		if(animated){
			// Animate the night filter fade in/out by 10 alpha at a time
			float fOldAlpha = Shop.pShop.getNightFilterOpacity();
			float fDeltaAlpha = 10;
			
			// Each animated call moves at most 10 alpha; for example old 0 and target 192 give 10,
			// while old 185 and target 192 jump straight to 192.
			if (Math.abs(fTargetAlpha - fOldAlpha) > fDeltaAlpha) // significant change from in between
			{
				if (fTargetAlpha > fOldAlpha)
					fTargetAlpha = fOldAlpha + fDeltaAlpha; // fade in
					else if (fTargetAlpha < fOldAlpha)
						fTargetAlpha = fOldAlpha - fDeltaAlpha; // fade out
			}
		}
		// Without animation the computed alpha is applied at once.
		Shop.pShop.setNightFilterOpacity(fTargetAlpha);
	}

	public void updateGameplayDay()
	{
		pStatusBar.setDayText(""+MainScene.nShopDay);
	}

	public void updateGameplayMoney(int money)
	{
		MainScene.nShopMoney += money;
		// The balance never goes below zero; a loss of 50 on a balance of 30 leaves 0, though the
		// change label still shows -50.
		if (MainScene.nShopMoney<0)
			MainScene.nShopMoney = 0;
		// Outside the shop (a transfer from the main menu) there is no status bar to update.
		if (pStatusBar!=null)
			pStatusBar.setMoneyText(""+MainScene.nShopMoney);
		
		// Only gains are added to today's customer income; a zero change shows no floating text.
		if (money>0)
		{
			MainScene.nCustomerIncomeToday += money;
			if (pStatusBar!=null)
				pStatusBar.showChangeMoneyText("+"+money, true);
		}
		else if (money<0 && pStatusBar!=null)
			pStatusBar.showChangeMoneyText("-"+(-money), false);
	}

	/**
	 * Same balance update and change text as updateGameplayMoney, but gains are not counted toward
	 * today's customer income.
	 */
	public void updateGameplayMoneyWithoutModifyIncomeToday(int money)
	{
		MainScene.nShopMoney += money;
		if (MainScene.nShopMoney<0)
			MainScene.nShopMoney = 0;
		pStatusBar.setMoneyText(""+MainScene.nShopMoney);
		
		if (money>0)
			pStatusBar.showChangeMoneyText("+"+money, true);
		else if (money<0)
			pStatusBar.showChangeMoneyText("-"+(-money), false);
	}

	public void updateGameplaySatisfaction(float satisfaction)
	{
		MainScene.fShopSatisfaction += satisfaction;
		// Satisfaction is kept within 0 to 999999.9.
		if (MainScene.fShopSatisfaction>999999.9f)
			MainScene.fShopSatisfaction = 999999.9f;
		else if (MainScene.fShopSatisfaction<0.0f)
			MainScene.fShopSatisfaction = 0.0f;
		
		// Values of 100 or more show no decimals, so 120.4 shows as 120%, while 85.5 shows as
		// 85.5%; String.format uses the default locale, so the decimal sign may differ.
		if (MainScene.fShopSatisfaction>=100.0f)
			pStatusBar.setScoreText(String.format("%.0f%%", MainScene.fShopSatisfaction));
		else
			pStatusBar.setScoreText(String.format("%.1f%%", MainScene.fShopSatisfaction));
		
		if (satisfaction>0.0f)
			pStatusBar.showChangeScoreText(String.format("+%.1f", satisfaction), true);
		else if (satisfaction<0.0f)
			pStatusBar.showChangeScoreText(String.format("%.1f", satisfaction), false);
	}

	////////////////
	///// Others
	////////////////
	public CCSprite addButtonToSprite(CCSprite parent, String button, int nIndex, float fOffsetX, float fOffsetY)
	{
		// Any button already in this slot is removed first, so the slot never holds two buttons.
		releaseButton(nIndex);
		
		if (Utilities.isiPad())
		{
			String path = Utilities.getPathForResource("btn_BG_iPad.png");
			pButton[nIndex] = CCSprite.sprite(path);
			String filename = "btn_txt_" + button + "_iPad.png";
			// The text image is added as a child centred on the button background, so enable,
			// disable and release handle both together.
			CCSprite pTemp = GraphicEngine.createSprite(filename, pButton[nIndex].getTextureRect().size.width*0.5f, pButton[nIndex].getTextureRect().size.height*0.5f, pButton[nIndex], 0.0f);
			pTemp.setVisible(true);
		}
		else
		{
			String path = Utilities.getPathForResource("btn_BG.png");
			pButton[nIndex] = CCSprite.sprite(path);
			String filename = "btn_txt_" + button + ".png";
			CCSprite pTemp = GraphicEngine.createSprite(filename, pButton[nIndex].getTextureRect().size.width*0.5f, pButton[nIndex].getTextureRect().size.height*0.5f, pButton[nIndex], 0.0f);
			pTemp.setVisible(true);
		}
		parent.addChild(pButton[nIndex], 0);
		// Position is the parent texture's centre plus the offsets, cut to whole points.
		pButton[nIndex].setPosition(CGPoint.make((int)(parent.getTextureRect().size.width*0.5f+fOffsetX), (int)(parent.getTextureRect().size.height*0.5f+fOffsetY)));
		pButton[nIndex].setVisible(true);
		// Resets the tint in case this slot's earlier button was greyed out by disableButton.
		pButton[nIndex].setColor(ccColor3B.ccWHITE);
		
		return pButton[nIndex];
	}

	public void releaseButton(int nIndex)
	{
		if (pButton[nIndex]!=null)
		{
			pButton[nIndex].stopAllActions();
			pButton[nIndex].removeAllChildren(true);
			// Detaching from the parent removes the button from screen; the slot is then nulled so
			// later checks see it as free.
			if (pButton[nIndex].getParent()!=null)
				pButton[nIndex].getParent().removeChild(pButton[nIndex], true);
			pButton[nIndex] = null;
		}
	}

	/**
	 * The slot must hold a button; every child is cast to CCSprite, which holds for buttons made
	 * by addButtonToSprite.
	 */
	public void enableButton(int nIndex)
	{
		pButton[nIndex].setColor(ccColor3B.ccWHITE);
		for (int i=0; i<pButton[nIndex].getChildren().size(); i++)
		{
			CCSprite pChild = (CCSprite)pButton[nIndex].getChildren().get(i);
			pChild.setColor(ccColor3B.ccWHITE);
		}
	}

	public void disableButton(int nIndex)
	{
		// Half-grey tint on the background and its text marks the button as disabled; enableButton
		// restores full white.
		pButton[nIndex].setColor(ccColor3B.ccc3(128, 128, 128));
		for (int i=0; i<pButton[nIndex].getChildren().size(); i++)
		{
			CCSprite pChild = (CCSprite)pButton[nIndex].getChildren().get(i);
			pChild.setColor(ccColor3B.ccc3(128, 128, 128));
		}
	}

	public void clickButtonEffect(CCSprite button)
	{
		if (button!=null)
		{
			button.stopAllActions();
			// Resetting the scale before the dip keeps quick repeated taps from shrinking the
			// button further each time.
			button.setScale(1.0f);
			button.runAction(CCSequence.actions( CCScaleTo.action(0.1f, 0.9f), 
					                               CCScaleTo.action(0.1f, 1.0f)));
		}
	}

	// a main-menu press: its sound, its index for the controller's hide and its press effect
	private void pressMainMenuButton(CCSprite touched)
	{
		SoundEngine.sharedManager().playSoundName("Confirm");
		Integer pressedButton = mButtonToButtonIndexMap.get(touched);
		if( pressedButton != null) {
			MainMenuController.pMainMenuController.setPressedButtonIndex(pressedButton);
		}
		clickButtonEffect(touched);
	}

	public void clickButtonEffect(int nIndex)
	{
		if (pButton[nIndex]!=null)
		{
			pButton[nIndex].stopAllActions();
			pButton[nIndex].setScale(1.0f);
			pButton[nIndex].runAction(CCSequence.actions( CCScaleTo.action(0.1f, 0.9f), 
					                               CCScaleTo.action(0.1f, 1.0f)));
		}
	}

	////////////////
	///// Gameplay
	////////////////
	public void showNewDay()
	{
		pGameplay_NewDay.stopAllActions();
		// Opacity starts at zero so the banner fades in over 0.5 s, holds for 1 s and fades out
		// over 0.5 s; it stays visible but fully transparent afterward.
		pGameplay_NewDay.setOpacity(0);
		pGameplay_NewDay.setVisible(true);
		
		pGameplay_NewDay.runAction(CCSequence.actions(CCFadeIn.action(0.5f), 
				                                         CCDelayTime.action(1.0f),
				                                         CCFadeOut.action(0.5f)));
	}

	public void showPauseButton()
	{
		// Stopping running actions keeps an earlier fade from fighting the new one.
		pGameplay_PauseButton.stopAllActions();
		GraphicEngine.fadeInSprite(pGameplay_PauseButton,0.2f);
	}

	public void hiddenPauseButton()
	{
		pGameplay_PauseButton.stopAllActions();
		GraphicEngine.fadeOutSprite(pGameplay_PauseButton,0.2f);
	}

	public void showPauseMenu()
	{
		curUIState = UI_STATE.UI_GAMEPLAY_PAUSE;
		
		pGameplay_PauseMenu.setVisible(true);
		pGameplay_PauseMenu.setScale(0.0f);
		pGameplay_PauseMenu.stopAllActions();
		pGameplay_PauseMenu.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f),
				                                        CCScaleTo.action(0.1f, 0.9f),
				                                        CCScaleTo.action(0.1f, 1.0f)));
		
		// Every slot is cleared, not just 0 and 1, so no button from another panel stays on screen
		// behind the pause menu.
		for (int i=0; i<NUM_OF_BUTTON; i++)
		{
			if (pButton[i]!=null)
				releaseButton(i);
		}
		
		if (Utilities.isiPad())
		{
			addButtonToSprite(pGameplay_PauseMenu, BUTTON_RESUME, 0, 15.0f, 25.0f);
			addButtonToSprite(pGameplay_PauseMenu, BUTTON_SAVEQUIT, 1, 15.0f, -80.0f);
		}
		else
		{
			addButtonToSprite(pGameplay_PauseMenu, BUTTON_RESUME, 0, 0.0f, 0.0f);
			addButtonToSprite(pGameplay_PauseMenu, BUTTON_SAVEQUIT, 1, 0.0f, -60.0f);
		}

		
		showNews();
	}

	/*
	 * Runs the gameplay popups: the pause menu, the VIP day warning, the first-day and level-up pet
	 * point bonus panels, and the help menu. Each show method sets curUIState, places or builds a
	 * panel sprite, frees the numbered pButton slots it needs with releaseButton, attaches buttons
	 * with addButtonToSprite, and animates the panel onto the screen. Each hide method resets the
	 * state, plays a click and animates the panel away or detaches it. Positions branch on
	 * Utilities.isiPad(), with centre points (512, 384) and (240, 160). The two bonus panels can be
	 * open together, so each hide picks the next state by checking whether the other panel's field is
	 * still non-null.
	 */

	public void hiddenPauseMenu()
	{
		curUIState = UI_STATE.UI_NONE;
		
		pGameplay_PauseMenu.stopAllActions();
		pGameplay_PauseMenu.runAction(CCSequence.actions(
			CCDelayTime.action(0.2f), 
			CCScaleTo.action(0.1f, 1.2f), 
			CCScaleTo.action(0.2f, 0.0f)));
		
		hiddenNews();
	}

	public void showVIPDayWarning()
	{
		// The daily quest is cleared before the warning appears.
		Shop.pShop.clearDailyQuest();
		boolean using_iPad = Utilities.isiPad();
		
		curUIState = UI_STATE.UI_VIPDAYWARNING;
		pGameplay_VIPWarning.setVisible(true);
		// The panel starts below the bottom edge (y -400 or -200). The moves that follow bring it
		// up to the screen centre in 0.2s.
		if(using_iPad)
			pGameplay_VIPWarning.setPosition(CGPoint.make(512.0f, -400.0f));
		else
			pGameplay_VIPWarning.setPosition(CGPoint.make(240.0f, -200.0f));
		
		pGameplay_VIPWarning.stopAllActions();
		
		// Slots 0 and 1 are also used by the help menu, so they are freed before the yes/no
		// buttons are attached.
		releaseButton(0);
		releaseButton(1);
		
		if(using_iPad)
		{
			addButtonToSprite(pGameplay_VIPWarning, BUTTON_YES,
					0, -200.0f, -100.0f);
			addButtonToSprite(pGameplay_VIPWarning, BUTTON_NO,
					1, 200.0f, -100.0f);
			pGameplay_VIPWarning.runAction(CCMoveTo.action(0.2f, CGPoint.make(512.0f, 384.0f)));
		}
		else
		{
			addButtonToSprite(pGameplay_VIPWarning, BUTTON_YES,
					0, -125.0f, -90.0f);
			addButtonToSprite(pGameplay_VIPWarning, BUTTON_NO,
					1, 125.0f, -90.0f);
			pGameplay_VIPWarning.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, 160.0f)));
		}
		
		// Music volume is set to zero just before the event sound plays.
		SoundEngine.sharedManager().setVolumeMusicTrack(0.0f);
		SoundEngine.sharedManager().playSoundName("EventRichLady");
	}

	public void hideVIPDayWarning()
	{
		curUIState = UI_STATE.UI_NONE;
		pGameplay_VIPWarning.stopAllActions();
		// The order after the slide-out matters: the next-day button is hidden, the shop switches
		// to the staff tab, shopping mode ends, and only then does the pre-working hour start.
		pGameplay_VIPWarning.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, -300.0f)));
		SoundEngine.sharedManager().playSoundName("Click");
		
		hiddenNextDayButton();
		Shop.pShop.setShopTab(SHOP_TAB_MODE.SHOP_TAB_STAFF);
		Shop.pShop.endShoppingMode();
		Shop.pShop.startPreWorkingHour();
	}

	public void showEOD1Bonus()
	{
		curUIState = UI_STATE.UI_EOD1BONUS;
		// Each call creates a new panel on MainLayer at z 10010, starting below the screen at y
		// -160.
		if(Utilities.isiPad())
			pGameplay_PPBonusBG = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 512.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		else
			pGameplay_PPBonusBG = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 240.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		pGameplay_PPBonusBG.setVisible(true);
		
		CCLabel_iPhone tBonusText = null;
		String str = GameConstant.LOCALIZED_STRING("EOD1BONUS_TITLE", "Bonus Pet Points!");
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.make(300.0f, 30), CCLabel.TextAlignment.CENTER, "Helvetica", 26);
		// The title is centred 25 units below the panel's top edge. The pet point icon sits 160
		// units left of centre on the same line.
		tBonusText.setPosition(CGPoint.make(pGameplay_PPBonusBG.getContentSize().width * 0.5f,
											pGameplay_PPBonusBG.getContentSize().height - 25.0f));
		tBonusText.setVisible(true);
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG.addChild(tBonusText);
		
		CCSprite tPPIcon = GraphicEngine.createSprite("PetPoint_IconSmall.png", 
													  pGameplay_PPBonusBG.getContentSize().width * 0.5f - 160.0f,
													  pGameplay_PPBonusBG.getContentSize().height - 25.0f, pGameplay_PPBonusBG, 10000.0f);
		tPPIcon.setVisible(true);
		
		str = GameConstant.LOCALIZED_STRING("EOD1BONUS_CONTENT", "It's your first day so we're giving you\n" +
				"10 free pet points!\n" +
				"Feel free to spend it on improving your shop,\n" +
				"for instance, hiring Speedy to help you out,\n" +
				"or redeeming extra funds to\n" +
				"pay for equipment upgrades.");
		// A zero size lets the label fit its text. The font is 20 on iPad and 16 otherwise, with
		// matching position offsets.
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.zero(), CCLabel.TextAlignment.LEFT, "Helvetica", Utilities.isiPad() ? 20:16);
		tBonusText.setVisible(true);
		tBonusText.setPosition(CGPoint.make(
				Utilities.isiPad() ? pGameplay_PPBonusBG.getContentSize().width * 0.5f + 15.0f : pGameplay_PPBonusBG.getContentSize().width * 0.5f,
				Utilities.isiPad() ? pGameplay_PPBonusBG.getContentSize().height - 140.0f : pGameplay_PPBonusBG.getContentSize().height - 120.0f));
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG.addChild(tBonusText);
		
		releaseButton(9);
		addButtonToSprite(pGameplay_PPBonusBG, BUTTON_OK, 9, 0.0f, -100.0f);
		
		if(Utilities.isiPad())
			pGameplay_PPBonusBG.runAction(CCMoveTo.action(0.2f, CGPoint.make(512.0f, 384.0f)));
		else
			pGameplay_PPBonusBG.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, 160.0f)));
	}

	public void hideEOD1Bonus()
	{
		// If the level bonus panel is still up, control returns to it; otherwise it returns to the
		// gameplay report.
		if(pGameplay_PPBonusBG2 == null)
			curUIState = UI_STATE.UI_GAMEPLAY_REPORT;
		else
			curUIState = UI_STATE.UI_EOLBONUS;
		pGameplay_PPBonusBG.stopAllActions();
		SoundEngine.sharedManager().playSoundName("Click");
		releaseButton(9);
		
		// The panel is detached with cleanup, and the field is set to null. hideEOLBonus reads
		// that null to decide its next state.
		if(pGameplay_PPBonusBG.getParent() != null)
		{
			pGameplay_PPBonusBG.getParent().removeChild(pGameplay_PPBonusBG, true);
			pGameplay_PPBonusBG = null;
		}
		
		pButton[9] = null;
	}

	/**
	 * Same layout as the first-day panel, but it uses its own field and button slot 10 so both
	 * panels can be shown at once. It reuses the EOD1BONUS_TITLE text.
	 */
	public void showEOLBonus()
	{
		curUIState = UI_STATE.UI_EOLBONUS;
		if(Utilities.isiPad())
			pGameplay_PPBonusBG2 = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 512.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		else
			pGameplay_PPBonusBG2 = GraphicEngine.createSprite("Gameplay_BG_Generic.png", 240.0f, -160.0f, MainLayer.pLayer, 10010.0f);
		pGameplay_PPBonusBG2.setVisible(true);
		
		CCLabel_iPhone tBonusText = null;
		String str = GameConstant.LOCALIZED_STRING("EOD1BONUS_TITLE", "Bonus Pet Points!");
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.make(300.0f, 30), CCLabel.TextAlignment.CENTER, "Helvetica", 26);
		tBonusText.setPosition(CGPoint.make(pGameplay_PPBonusBG2.getContentSize().width * 0.5f,
											pGameplay_PPBonusBG2.getContentSize().height - 25.0f));
		tBonusText.setVisible(true);
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG2.addChild(tBonusText);
		
		CCSprite tPPIcon = GraphicEngine.createSprite("PetPoint_IconSmall.png", 
													  pGameplay_PPBonusBG2.getContentSize().width * 0.5f - 160.0f,
													  pGameplay_PPBonusBG2.getContentSize().height - 25.0f, pGameplay_PPBonusBG2, 10000.0f);
		tPPIcon.setVisible(true);
		
		// The localized text is used as a format string with MainScene.nShopLevel as its only
		// argument. For example, level 7 gives "reaching level 7". A translation with more than
		// one integer placeholder would make String.format throw.
		str = String.format(GameConstant.LOCALIZED_STRING("EOLBONUS_CONTENT", "Congratulations!\n" +
				"You've earned 5 bonus pet points\n" +
				"for reaching level %d for the first time!\n" +
				"(Existing users, your previous levels count too\n" +
				"if this is the first time you're seeing this)"), MainScene.nShopLevel);
		tBonusText = CCLabel_iPhone.makeLabel(str, CGSize.zero(), CCLabel.TextAlignment.LEFT, "Helvetica", Utilities.isiPad() ? 24:16);
		tBonusText.setVisible(true);
		tBonusText.setPosition(CGPoint.make(pGameplay_PPBonusBG2.getContentSize().width * 0.5f,
				pGameplay_PPBonusBG2.getContentSize().height - 135.0f));
		tBonusText.setColor(ccColor3B.ccWHITE);
		pGameplay_PPBonusBG2.addChild(tBonusText);
		
		releaseButton(10);
		addButtonToSprite(pGameplay_PPBonusBG2, BUTTON_OK, 10, 0.0f, -100.0f);
		
		if(Utilities.isiPad())
			pGameplay_PPBonusBG2.runAction(CCMoveTo.action(0.2f, CGPoint.make(512.0f, 384.0f)));
		else
			pGameplay_PPBonusBG2.runAction(CCMoveTo.action(0.2f, CGPoint.make(240.0f, 160.0f)));
	}

	public void hideEOLBonus()
	{
		// Mirror of hideEOD1Bonus: control returns to the first-day panel if it still exists,
		// otherwise to the report.
		if(pGameplay_PPBonusBG == null)
			curUIState = UI_STATE.UI_GAMEPLAY_REPORT;
		else
			curUIState = UI_STATE.UI_EOD1BONUS;
		pGameplay_PPBonusBG2.stopAllActions();
		SoundEngine.sharedManager().playSoundName("Click");
		releaseButton(10);
		
		if(pGameplay_PPBonusBG2.getParent() != null)
		{
			pGameplay_PPBonusBG2.getParent().removeChild(pGameplay_PPBonusBG2, true);
			pGameplay_PPBonusBG2 = null;
		}
		
		pButton[10] = null;
	}

	public void showHelpButton()
	{
		// The button fades in only during a daily challenge; otherwise the call does nothing.
		if(Shop.pShop.isDailyChallenge())
		{
			pGameplay_HelpButton.stopAllActions();
			GraphicEngine.fadeInSprite(pGameplay_HelpButton, 0.2f);
		}
	}

	public void hiddenHelpButton()
	{
		// Fading out happens regardless of mode, over 0.2s.
		pGameplay_HelpButton.stopAllActions();
		GraphicEngine.fadeOutSprite(pGameplay_HelpButton, 0.2f);
	}

	public void flashHelpButton()
	{
	}

	public void showHelpMenu(boolean showBackButton)
	{
		curUIState = UI_STATE.UI_HELP;
		bHelpMenuShowBackButton = showBackButton;
		
		releaseButton(0);
		releaseButton(1);
		releaseButton(2);
		
		CGSize designResolution = GameConstant.refScreenSize;
		CGSize winSize = CCDirector.sharedDirector().winSize();
		pHelpMenu.setVisible(true);
		pHelpMenu.stopAllActions();
		// The menu starts one design height above its resting spot (y = 1.5 × height). It drops by
		// that height in 0.2s, then bounces 20 up and 20 back, for 0.4s in all.
		pHelpMenu.setPosition(CGPoint.make(designResolution.width / 2, designResolution.height / 2 + designResolution.height));
		pHelpMenu.runAction(CCSequence.actions(
			CCMoveBy.action(0.2f, CGPoint.make(0.0f, -designResolution.height)),
			CCMoveBy.action(0.1f, CGPoint.make(0.0f, 20.0f)),
			CCMoveBy.action(0.1f, CGPoint.make(0.0f, -20.0f))));
		
		// The buttons are children of pHelpMenu, so they move with it. The close button is shown
		// only when showBackButton is true.
		pButton[0] = GraphicEngine.createSprite("btn_circleClose.png",
				designResolution.width * 0.1f, designResolution.height * 0.1f,
				pHelpMenu, 0.0f);
		
		pButton[0].setVisible(bHelpMenuShowBackButton);
		
		pButton[1] = GraphicEngine.createSprite("btn_Left.png",
				designResolution.width * 0.1f, designResolution.height * 0.5f,
				pHelpMenu, 0.0f);
		
		pButton[1].setVisible(true);
		
		// The right arrow is placed from the real window width, while the left arrow uses the
		// design width.
		pButton[2] = GraphicEngine.createSprite("btn_Right.png",
				winSize.width * 0.9f, designResolution.height * 0.5f,
				pHelpMenu, 0.0f);
		
		pButton[2].setVisible(true);
		
		nHelpMenuPage = 1;
		setHelpMenuPage(nHelpMenuPage);
	}

	public void hiddenHelpMenu()
	{
		curUIState = UI_STATE.UI_NONE;
		pHelpMenu.stopAllActions();
		
		// The menu snaps to the centre, waits 0.2s, dips 10 units, then flies up off the screen.
		// Only the non-iPad sequence ends by calling removeHelpMenuPage, which is looked up by
		// name through CCCallFunc, so renaming that method breaks this call.
		if(Utilities.isiPad())
		{
			pHelpMenu.setPosition(CGPoint.make(512.0f, 384.0f));
			pHelpMenu.runAction(CCSequence.actions(
					CCDelayTime.action(0.2f),
					CCMoveBy.action(0.1f, CGPoint.make(0.0f, -10.0f)),
					CCMoveTo.action(0.2f, CGPoint.make(512.0f, 2048.0f))));
		}
		else
		{
			pHelpMenu.setPosition(CGPoint.make(240.0f, 160.0f));
			pHelpMenu.runAction(CCSequence.actions(
					CCDelayTime.action(0.2f),
					CCMoveBy.action(0.1f, CGPoint.make(0.0f, -10.0f)),
					CCMoveTo.action(0.2f, CGPoint.make(240.0f, 480.0f)), 
					CCCallFunc.action(this, "removeHelpMenuPage")));
		}
	}

	public boolean isHelpMenuActionDone()
	{
		// Returns true once nothing is running on pHelpMenu, meaning the show or hide animation
		// has finished or been stopped.
		return pHelpMenu.numberOfRunningActions() <= 0;
	}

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
	/**
	 * Serves as the delegate for the tab bar, item bar, purchase dialog and quest report interfaces;
	 * showShopDialog passes itself to the dialog in that role.
	 */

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

	/*
	 * Builds the salon's popup interface: the purchase dialogs for furniture upgrades and staff hiring
	 * or upgrades, the end-of-day report panel with its next-level requirements, a banner flag, and
	 * the sliding in-app store. Each show method reads the selected object and the static MainScene
	 * and GameConstant values, packs them into an NSDictionary, and hands it to a new
	 * PrettyCCPurchaseDialog with this object as the dialog's delegate. The matching hidden methods
	 * only reset curUIState and drop the selection. The report sprites and labels are fields that must
	 * already exist before showReport runs.
	 */
	/**
	 * The object passes itself as the delegate to every purchase dialog it creates, so dialog results
	 * come back to this instance.
	 */

	/*
	 * Upgrade / new hire menu
	 */
	
	public void showUpgradeMenu(PPS_Furniture pFurn,boolean bPurchase){
		// sType is always "device" here. sDesc stays empty when the furniture has no charge and
		// its type has no description branch below.
		String sType,sDesc="";
		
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
				sDesc = String.format(GameConstant.LOCALIZED_STRING("SERVICE_CHARGE1", "Service Charge $%d"), pUpgradeFurn.getCharge());
			}
			else{
				sDesc=String.format(GameConstant.LOCALIZED_STRING("SERVICE_CHARGE2", "Service Charge $%d -> $%d\n"+" Shorter serving time"), pUpgradeFurn.getCharge(), pUpgradeFurn.nUpgradeCharge);
			}
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.SOFA){
			sDesc= GameConstant.LOCALIZED_STRING("SOFA_DESC", "Your customers will take longer\n"+
						"before becoming impatient\n"+
						"with new, more comfortable sofas.");
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.MUSIC_PLAYER){
			// The plural follows the durability: 1 gives "1 time", while 3 gives "3 times".
			sDesc=String.format(GameConstant.LOCALIZED_STRING("MUSIC_DESC", "Customers will not become\n"+
						"impatient and leave while active. \n"+
						"Can only be used %d %s a day."), pUpgradeFurn.nUpgradeDurability, pUpgradeFurn.nUpgradeDurability>1?"times":"time");
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.COUNTER){
			sDesc= GameConstant.LOCALIZED_STRING("COUNTER_DESC", "Faster serving time.");
		}
		else if (pUpgradeFurn.furnType == FURN_TYPE.DOORBLOCK){
			sDesc= String.format(GameConstant.LOCALIZED_STRING("DOORBLOCK_DESC", "Temporarily stops customers\n"+
						"from entering. \n"+
						"Can only be used %d %s a day."),pUpgradeFurn.nUpgradeDurability, pUpgradeFurn.nUpgradeDurability>1?"times":"time");
		}
		
		// The uid uses the "HIRE_" prefix with the formatted name, the same scheme showHireMenu
		// uses.
		NSDictionary p_info = NSDictionary.dictionaryWithObjectsAndKeys(
				"uid", String.format("HIRE_%s",name),
				"name",name,
				"desc", sDesc,					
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

	public void hideDimBG(){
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
				"cost",nCost,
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
			for(int i=0;i<NUM_OF_STAR;i++){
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
			for(int i=0;i<NUM_OF_STAR;i++){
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
	/**
	 * Holds the HUD node references and implements the tab bar, item bar, purchase dialog and quest
	 * report delegate interfaces, so one instance can be registered as the listener for all four.
	 */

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

	/*
	 * Routes touch input for the game's on-screen interface. handleTouchesBegan converts each touch to
	 * game coordinates and chooses a branch from three things: the help overlay, the global program
	 * state (main menu or shop), and the sub-state held by the main menu controller, the shop or
	 * curUIState. Each branch hit-tests only the sprites that screen shows, plays a sound, runs the
	 * press effect and passes the action to the main menu controller, the shop, the root view
	 * controller or the activity. The sprite fields, the menu targets and the flags must be set by
	 * whatever shows each screen before touches reach it.
	 */

/**
 * Handles each touch in the set in turn and returns true as soon as a branch acts on one. Branches
 * that only highlight or fall through let the loop move on to the next touch. It returns false
 * when nothing was hit, when the help overlay saw no button, or when the main menu controller or
 * shop is null.
 */
public boolean handleTouchesBegan(NSSet touches, UIEvent event) {
	Iterator itr = touches.iterator();
	while( itr.hasNext() ) {
		UITouch touch = (UITouch) itr.next();
		// Converts the view-space touch into the coordinate space used by the sprites, so every
		// hit test below uses the converted point.
		CGPoint location = GraphicEngine.convertTouchPoint(touch.locationInView(touch.view()));
		// The help overlay sits above every program state, so while it is up no other button on
		// the main menu or in the shop can be reached.
		if (curUIState == UI_STATE.UI_HELP)
        {
        	// The back button is only honoured when bHelpMenuShowBackButton is set. Without that
        	// flag, a tap on it falls through to the page arrows.
        	if (GraphicEngine.isPointInSprite(pButton[0], location, 0))
                if (bHelpMenuShowBackButton) {
                    clickButtonEffect(0);
                    SoundEngine.sharedManager().playSoundName("Click");
                    // Where back leads depends on where help was opened from. The main menu treats
                    // it as button 0 of its own state. In the shop the overlay is hidden, the
                    // pause and help buttons come back, and play resumes.
                    if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU)
                    {
                        MainMenuController.pMainMenuController.handlePressButton(0);
                    } else if (MainScene.curProgramState == PROGRAM_STATE.SHOP)
                    {
                        hiddenHelpMenu();
                        showPauseButton();
                        showHelpButton();
                        Shop.pShop.resumeGame();
                    }
                    return true;
                }
        	
        	// The page arrows only respond when fully opaque, so a faded arrow blocks paging past
        	// that end. Example: from page 3, a tap on pButton[1] gives page 2, and
        	// setHelpMenuPage(2) then redraws the page.
        	if (pButton[1].getOpacity() == 255 && GraphicEngine.isPointInSprite(pButton[1], location, 10)) {
                clickButtonEffect(1);
                SoundEngine.sharedManager().playSoundName("Click");
                nHelpMenuPage--;
                setHelpMenuPage(nHelpMenuPage);
                return true;
            }
            if (pButton[2].getOpacity() == 255 && GraphicEngine.isPointInSprite(pButton[2], location, 10)) {
                clickButtonEffect(2);
                SoundEngine.sharedManager().playSoundName("Click");
                nHelpMenuPage++;
                setHelpMenuPage(nHelpMenuPage);
                return true;
            }
        	// Page 10 carries two link buttons that open web pages in the root view controller. On
        	// every other page these slots are never hit-tested.
        	if (nHelpMenuPage == 10  && GraphicEngine.isPointInSprite(pButton[3], location, 10))
            {
                SoundEngine.sharedManager().playSoundName("Click");
                RootViewController.pRootViewController.showWebPage("http://developer.android.com/distribute/tools/promote/brand.html");
                return true;
            }
            
            if (nHelpMenuPage == 10  && GraphicEngine.isPointInSprite(pButton[4], location, 10))
            {
                SoundEngine.sharedManager().playSoundName("Click");
                RootViewController.pRootViewController.showWebPage("http://creativecommons.org/licenses/by/3.0/");
                return true;
            }
            // Inside the help overlay a touch that misses every button ends the whole call, so
            // later touches in the same set are not examined.
            return false;
        }
		bShowBanner = true;
		
		// A banner that is still running an action, such as sliding in or out, ignores taps until
		// the action finishes.
		if (bShowBanner && pGameplay_Banner != null && pGameplay_Banner.numberOfRunningActions() == 0)
        {
            if (GraphicEngine.isPointInSprite(pGameplay_Banner, location, 0))
            {
                showBannerAd();
                return true;
            }
        }
		
		// Main-menu touches are dispatched by the controller's own waiting state rather than by
		// curUIState, except for the option screen, which also checks curUIState.
		if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU) {
			if (MainMenuController.pMainMenuController == null)
                return false;
                
            // On the title screen any touch counts as pressing the title, wherever it lands.
            if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_TITLE_WAITING)
            {
                SoundEngine.sharedManager().playSoundName("Confirm");
                MainMenuController.pMainMenuController.handlePressTitle();
                return true;
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_MENU_WAITING)
            {
            	// Only one main-menu button can match per touch, in the order tested. The
            	// pressed index is recorded and the press effect plays before the controller action,
            	// whose hide shrinks the clicked button last. This branch never returns, so control
            	// goes on to the ripple effect below and then to the next touch.
				if( GraphicEngine.isPointInSprite( mSettingButton, location, -2 ) ) {
					pressMainMenuButton(mSettingButton);
					MainMenuController.pMainMenuController.showOptionPopup();
				}
				else if ( GraphicEngine.isPointInSprite( mPrivacyPolicyButton, location, -2 ) )
				{
					pressMainMenuButton(mPrivacyPolicyButton);
					MainMenuController.pMainMenuController.showPrivacyPolicy();
				}
				else if ( GraphicEngine.isPointInSprite( mHelpButton, location, -2 ) )
				{
					pressMainMenuButton(mHelpButton);
					MainMenuController.pMainMenuController.showHelpMenu();
				}
				else if ( GraphicEngine.isPointInSprite( mStartGameButton, location, -2 ) ) {
					pressMainMenuButton(mStartGameButton);
					MainMenuController.pMainMenuController.startGameButtonOnClick();
				}
				else if ( GraphicEngine.isPointInSprite( mBuyGamePointButton, location, -2 ) ) {
					pressMainMenuButton(mBuyGamePointButton);
					MainMenuController.pMainMenuController.showInAppPurchaseMenu();
				}
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_NEWGAME_WAITING ||
                     MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_CONFIRM_NEWGAME_WAITING)
            {
                if ( GraphicEngine.isPointInSprite( pButton[0], location, -2 ) ) {
                    SoundEngine.sharedManager().playSoundName("Confirm");
		            clickButtonEffect(0);
					MainMenuController.pMainMenuController.handlePressButton(0);
					return true;
                } else if ( GraphicEngine.isPointInSprite( pButton[1], location, -2 ) ) {
                    SoundEngine.sharedManager().playSoundName("Cancel");
		            clickButtonEffect(1);
					MainMenuController.pMainMenuController.handlePressButton(1);
					return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_EMAIL_WAITING)
            {
                if (!bIsEditing) {
                    if ( GraphicEngine.isPointInSprite( pButton[0], location, -2 ) ) {
                        // Confirm is accepted only when the text field holds at least one
                        // character. An empty field leaves the touch unconsumed.
                        if (MainScene.pTextField.text.length() > 0) {
                            SoundEngine.sharedManager().playSoundName("EnterEmail");
			                clickButtonEffect(0);
			                MainMenuController.pMainMenuController.handlePressButton(0);
			                return true;
			            }
                    }
                    else if( GraphicEngine.isPointInSprite( pButton[1], location, -2 ) ) {
                        SoundEngine.sharedManager().playSoundName("Cancel");
			            clickButtonEffect(1);
                        MainMenuController.pMainMenuController.handlePressButton(1);
                        return true;
                    }
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_OPTION_WAITING) {
                
                // The option screen has two pages held in curUIState: sound settings and erase
                // confirmation. Each tap target is tested only when it would change something, so
                // tapping the option that is already active does nothing.
                if (curUIState == UI_STATE.UI_MAINMENU_OPTION_BGM)
                {
		            boolean bBgmEnable = SoundEngine.sharedManager().isMusicTrackEnable();
		            boolean bSfxEnable = SoundEngine.sharedManager().isSoundEnable();
                    // Turning music on starts the track at volume 0 and fades it to 1 over half a
                    // second. The setting is saved so it is still in effect on the next launch.
                    if (!bBgmEnable && GraphicEngine.isPointInSprite(pOption_Bgm_On, location, 0)) {
                        pOption_Bgm_Select.setPosition(pOption_Bgm_On.getPosition());
                        SoundEngine.sharedManager().enableMusicTrack(true);
                        SoundEngine.sharedManager().setVolumeMusicTrack(0);
                        SoundEngine.sharedManager().playMusicTrack("hko_shibuya109_v1.mp3");
                        SoundEngine.sharedManager().setMusicTrackLoop(true);
                        SoundEngine.sharedManager().fadeToVolumeMusicTrack(1, 0.5f);
                        DataController.saveBgmEnable(true);
                        SoundEngine.sharedManager().playSoundName("Click");
			            return true;
                        
                    }
                    
                    // The click is played before the music track is disabled. Only the music track
                    // is turned off, so sound effects keep working.
                    if (bBgmEnable && GraphicEngine.isPointInSprite(pOption_Bgm_Off, location,0)) {
                        pOption_Bgm_Select.setPosition(pOption_Bgm_Off.getPosition());
        	            SoundEngine.sharedManager().playSoundName("Click");
                        SoundEngine.sharedManager().enableMusicTrack(false);
                        DataController.saveBgmEnable(false);
			            return true;
                    }
                    
                    // Sound effects are enabled before the click is played, so the click is heard.
                    if (!bSfxEnable && GraphicEngine.isPointInSprite(pOption_Sfx_On, location,0)) {
                        pOption_Sfx_Select.setPosition(pOption_Sfx_On.getPosition());
                        SoundEngine.sharedManager().enableSound(true);
                        SoundEngine.sharedManager().playSoundName("Click");
                        DataController.saveSfxEnable(true);
			            return true;
                    }
                    
		            // No click is played here, because sound effects have just been disabled.
		            if (bSfxEnable && GraphicEngine.isPointInSprite(pOption_Sfx_Off, location, 0)) {
                        pOption_Sfx_Select.setPosition(pOption_Sfx_Off.getPosition());
                        SoundEngine.sharedManager().enableSound(false);
                        DataController.saveSfxEnable(false);
			            return true;
                    }
                    
                    if (GraphicEngine.isPointInSprite(pButton[0], location,-2)) {
		                SoundEngine.sharedManager().playSoundName("Cancel");
			            clickButtonEffect(0);
                        MainMenuController.pMainMenuController.handlePressButton(0);
                        return true;
                    }
			      
                    // Switches to the erase page. pOption_Bgm_Button on that page switches back.
                    if (GraphicEngine.isPointInSprite(pOption_Erase_Button, location, 0)) {
		                SoundEngine.sharedManager().playSoundName("Click");
                        changeOptionToErase(true);
                        return true;
                    }
                }
                else if (curUIState == UI_STATE.UI_MAINMENU_OPTION_ERASE)
                {
                    // On the erase page pButton[1] goes to the controller as button 1, which
                    // proceeds towards erasing. Erasing itself is confirmed in the
                    // MAINMENU_CONFIRMERASE_WAITING state.
                    if(GraphicEngine.isPointInSprite(pButton[1], location, -2)) {
		                SoundEngine.sharedManager().playSoundName("Confirm");
	                    clickButtonEffect(1);            
                        MainMenuController.pMainMenuController.handlePressButton(1);
			            return true;
                    }

                    if (GraphicEngine.isPointInSprite(pOption_Bgm_Button, location, 0)) {
		                SoundEngine.sharedManager().playSoundName("Click");
                        changeOptionToErase(false);
			            return true;
                    }
                }
                // The customer-support button is tested on both option pages, and only after the
                // page-specific buttons have been missed.
                if(GraphicEngine.isPointInSprite(mCustomerSupportButton, location, -2)) {
                	SoundEngine.sharedManager().playSoundName("Click");
                	clickButtonEffect(mCustomerSupportButton);
                	MainActivity.pMainActivity.showCustomerServiceReport();
                	return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_CONFIRMERASE_WAITING)
            {
                // Final erase confirmation: pButton[0] plays the erase sound and passes button 0
                // to the controller, and pButton[1] cancels as button 1.
                if (GraphicEngine.isPointInSprite(pButton[0], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("EraseData");
		            clickButtonEffect(0);
                    MainMenuController.pMainMenuController.handlePressButton(0);
                    return true;
                }
                
                if (GraphicEngine.isPointInSprite(pButton[1], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("Cancel");
		            clickButtonEffect(1);
                    MainMenuController.pMainMenuController.handlePressButton(1);
                    return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_FINISHERASE_WAITING)
            {
                if (GraphicEngine.isPointInSprite(pButton[0], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("Click");
		            clickButtonEffect(0);
                    MainMenuController.pMainMenuController.handlePressButton(0);
                    return true;
                }
            }
            else if (MainMenuController.pMainMenuController.getMainMenuState() == MAINMENU_STATE.MAINMENU_PRIZE_WAITING)
            {
                if (GraphicEngine.isPointInSprite(pButton[0], location, -2)) {
                    SoundEngine.sharedManager().playSoundName("Click");
		            clickButtonEffect(0);
                    MainMenuController.pMainMenuController.handlePressButton(0);
                    return true;
                }
            }
            // Reached by every main-menu touch that did not return. The point is converted into
            // the main layer's node space so the ripple effect is drawn where the finger touched.
            location = MainLayer.pLayer.convertToNodeSpace(location);
            playClickEffect(location);
		} else
        if (MainScene.curProgramState == PROGRAM_STATE.SHOP) {    
    		if (Shop.pShop == null)
                return false;
            // Shop touches split first by working or non-working hours, then by curUIState.
            // Overlays not listed in a switch ignore touches.
            if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR) {
		
    			switch ( curUIState ) {
    				case UI_GAMEPLAY_PAUSE:
    				{
    					if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) {
    		                clickButtonEffect(0);
			                SoundEngine.sharedManager().playSoundName("Click");
    		                hiddenPauseMenu();
    		                showPauseButton();
    		                showHelpButton();
    		                Shop.pShop.resumeGame();
    		                return true;
    					}
    					
    					// Quitting pushes a save before leaving. saveAllData runs first so the
    					// exported dictionary holds the current shop state, the export is sent
    					// through the PPSConnect API call, and only then does the game quit.
    					if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) {
    		                clickButtonEffect(1);
			                SoundEngine.sharedManager().playSoundName("Confirm");
				            Shop.pShop.saveAllData();
				            
				            NSDictionary saveDict = DataController.exportSaveData();
				            PushSaveData apicall = PushSaveData.apicallWithSaveDataObject(saveDict);
				            PPSConnect.sharedManager().callAPIMethod(apicall);
				            
				            Shop.pShop.quitGame();
				            return true;
    					}
    					
    					// The debug button does not return, so the touch still reaches the break
    					// and the loop goes on to the next touch.
    					if (GraphicEngine.isPointInSprite(debug_LvUpBtn, location,  0)) {
				            debugLvUP();
    					}
    				}
    	           break;
    				case UI_GAMEPLAY_REPORT:
    					// Dismissing the working-hour report restores the pause and help buttons
    					// and resumes play, the reverse of what a tap on the status bar text does
    					// below.
    					if (GraphicEngine.isPointInSprite(pGameplay_Report, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Click");
							hiddenReport();
							showPauseButton();
							showHelpButton();
							Shop.pShop.resumeGame();
							return true;
    					}
    					break;
    				case UI_NONE:
    					// Pausing and opening the report both hide the pause and help buttons and
    					// pause the shop. Their dismiss paths must show those buttons again and
    					// resume play.
    					if (GraphicEngine.isPointInSprite(pGameplay_PauseButton, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Pause");
    						showPauseMenu();
    						hiddenPauseButton();
							hiddenHelpButton();
    						Shop.pShop.pauseGame();
    						return true;
    					} else
    					if (pGameplay_HelpButton.getOpacity() == 255 && GraphicEngine.isPointInSprite(pGameplay_HelpButton, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Click");
    		                curUIState = UI_STATE.UI_QUESTPROGRESS;
    		                Shop.pShop.showQuestProgress();
    		                return true;
    					} else
                        if (pStatusBar.hitText(location)) {
                            SoundEngine.sharedManager().playSoundName("Click");
                            showReport(false);
                            hiddenPauseButton();
                            hiddenHelpButton();
                            Shop.pShop.pauseGame();
                            return true;
                        }
    					break;
    			}
            } else if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_NONWORKINGHOUR) {
				switch (curUIState) {
    				case UI_NONE:
    					if (GraphicEngine.isPointInSprite(pGameplay_NextDayButton, location, 0)) {
                            // A touch during a shopping-mode transition is consumed without
                            // setting the latch, so the button still works once the transition
                            // ends.
                            if (Shop.pShop.shoppingModeInTransition())
                                return true;
                                
                            if (NextDayButton_isClicked)
                                return true;
                            NextDayButton_isClicked = true;
                            
                            // When challenge mode is offered, the warning replaces the normal day
                            // start and the latch stays set. The warning's buttons therefore
                            // decide how the day proceeds.
                            if (Shop.pShop.isEligibleForChallengeMode()) {
                                hideInAppShop();
                                showVIPDayWarning();
                                return true;
                            } else if (Shop.pShop.isEligibleForDailyChallenge()) {
                            	// a prepared daily challenge leaves this touch to the next one
                            	if (Shop.pShop.prepareDailyChallenge()) {
                            		// Continue applies to the touch loop, not the switch. The
                            		// latch is already set, so a later tap on this button is
                            		// consumed by the check above.
                            		continue;
                            	}
                            }
                            
		                    SoundEngine.sharedManager().playSoundName("Click");
                            hiddenNextDayButton();
                            hideInAppShop();
                            RootViewController.pRootViewController.hideAdBanner();
                            
                            // Shopping mode ends before the pre-working hour starts, after the
                            // button, the in-app shop and the ad banner have been hidden.
                            Shop.pShop.endShoppingMode();
                            Shop.pShop.startPreWorkingHour();
                            
			                return true;
                        }
			                
    					break;
                    case UI_VIPDAYWARNING:
                        // pButton[0] only closes the warning. pButton[1] first declines challenge
                        // mode through the shop and then closes it. Neither branch returns, so the
                        // loop goes on to the next touch.
                        if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) {
                            SoundEngine.sharedManager().playSoundName("Click");
                            hideVIPDayWarning();
                        } else
                        if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) {
                            SoundEngine.sharedManager().playSoundName("Click");
                            Shop.pShop.declineChallengeMode();
                            hideVIPDayWarning();
                        }
                        break;
                    case UI_EOD1BONUS:
                    case UI_EOLBONUS:
                        // Each close button slides its bonus panel down to (240, -160) over 0.2
                        // seconds. The named hide method is called only when the move ends.
                        // CCCallFunc looks the method up by its string name, so renaming
                        // hideEOLBonus or hideEOD1Bonus breaks the close.
                        if (GraphicEngine.isPointInSprite(pButton[10], location, 0)) {
                            pGameplay_PPBonusBG2.runAction(CCSequence.actions(
                                                                              CCMoveTo.action(0.2f, CGPoint.make(240,-160)),
                                                                              CCCallFunc.action(this, "hideEOLBonus")
                                                                              ));
			                return true;
                        }
                        if (GraphicEngine.isPointInSprite(pButton[9], location, 0)) {
                            pGameplay_PPBonusBG.runAction(CCSequence.actions(
                                                                  CCMoveTo.action(0.2f,CGPoint.make(240,-160)),
                                                                  CCCallFunc.action(this, "hideEOD1Bonus")
                                                                 ));
			                return true;
                        }
                        break;                        
    				case UI_GAMEPLAY_REPORT:
    					// The report ignores taps while it is still animating. Closing it outside
    					// working hours shows the next-day button and starts shopping mode instead
    					// of resuming play.
    					if (pGameplay_Report.numberOfRunningActions() == 0  && GraphicEngine.isPointInSprite(pGameplay_Report, location, 0)) {
    		                SoundEngine.sharedManager().playSoundName("Click");
							hiddenReport();
							showNextDayButton();
							Shop.pShop.startShoppingMode();
							
							return true;
                        }
    					break;

    				case UI_INAPP_SHOP_CONFIRM:
    					if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) {
    						// Confirming buys the current item through the shop and then closes
    						// the dialog. This is the only button here without a sound.
    						Interface.pInterface.clickButtonEffect(0);
				            Shop.pShop.purchaseCurrentItem();
				            hideShopDialog();
				            return true;
                        }
                        else if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) {
                        	clickButtonEffect(1);
		                    SoundEngine.sharedManager().playSoundName("Cancel");
				            hideShopDialog();
				            return true;
                        }
                        else if (GraphicEngine.isPointInSprite(pButton[2], location, 0)) {
		                	clickButtonEffect(2);
		                    SoundEngine.sharedManager().playSoundName("Click");
				            // Which "get more" screen opens depends on whether the pet-points
				            // background is visible. Either way the hire menu is hidden, which is
				            // not the shop dialog that the other buttons close.
				            if (pGameplay_PetPointsBg.getVisible())
                                MainActivity.pMainActivity.showGalnofenOffer(); // show alternative in-app
                            else
                                RootViewController.pRootViewController.showTransferPetPointsToMoney();
				            hiddenHireMenu();
				            
				            return true;
                        } else if (pGameplay_PetPointsBg.getVisible()){
                            if (GraphicEngine.isPointInSprite(pButton[3], location, 0)) {
		                	    clickButtonEffect(3);
			                    SoundEngine.sharedManager().playSoundName("Click");
			                    RootViewController.pRootViewController.showInAppPurchase();
				                hideShopDialog();
				                return true;
                            }
                        }
    					break;
    				case UI_GAMEPLAY_PURCHASE:
    				case UI_GAMEPLAY_UPGRADE:
    					// The currency compared depends on the cost type: "pp" is compared with
    					// pet points, and anything else with shop money. The shop level must also
    					// be high enough. Example: with 30 pet points and an upgrade costing 50
    					// "pp", nothing happens and the menu stays open, but the touch is still
    					// reported as consumed.
    					if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) { // Upgrade
                            if (pUpgradeFurn.nUpgradeCostType.equals("pp")) {
                                if (MainScene.nPetPoints >= pUpgradeFurn.nUpgradeCost &&
                                    MainScene.nShopLevel >= pUpgradeFurn.nReqShopLevel) {
                                    clickButtonEffect(0);
                                    SoundEngine.sharedManager().playSoundName("Money");
                                    pUpgradeFurn = Shop.pShop.upgradeFurniture(pUpgradeFurn);
                                    Shop.pShop.checkFurnitureAchievements();
                                    hiddenUpgradeMenu();
                                }
                            } else {
                                if (MainScene.nShopMoney >= pUpgradeFurn.nUpgradeCost &&
                                    MainScene.nShopLevel >= pUpgradeFurn.nReqShopLevel) {
		                            clickButtonEffect(0);
		                            SoundEngine.sharedManager().playSoundName("Money");
                                    pUpgradeFurn = Shop.pShop.upgradeFurniture(pUpgradeFurn);
                                    Shop.pShop.checkFurnitureAchievements();
                                    hiddenUpgradeMenu();
                                }
                            }
			                return true;
                        }
    					
				        if ( GraphicEngine.isPointInSprite(pButton[1], location, 0) ) {// Cancel
					        clickButtonEffect(1);
			                SoundEngine.sharedManager().playSoundName("Cancel");
					        hiddenUpgradeMenu();
			                return true;
                        }
    					
				        if ( GraphicEngine.isPointInSprite(pButton[2], location, 0) ) {// Goto Upgrade
				        	clickButtonEffect(2);
		                    SoundEngine.sharedManager().playSoundName("Click");
                            // The shortfall button opens in-app purchase for pet-point costs and
                            // the pet-points-to-money transfer for money costs, then closes the
                            // menu.
                            if (pUpgradeFurn.nUpgradeCostType.equals("pp")) {
                                RootViewController.pRootViewController.showInAppPurchase();
                            } else {
                                RootViewController.pRootViewController.showTransferPetPointsToMoney();
                            }
				            hiddenUpgradeMenu();
				            return true;
                        }
                        break;
    				case UI_GAMEPLAY_HIRE:
                        // An enabled character is being upgraded and a disabled one is being
                        // hired. Upgrades are priced for the next level. Example: a level 2 staff
                        // member is looked up with level 3 for both the currency type and the
                        // cost.
                        boolean bIsUpgrade = pHireChar.bEnable;
                        boolean bUsePetPoints = false;
                        
                        if (bIsUpgrade) {
                            bUsePetPoints = GameConstant.IsStaffUpgradeByPetPoints(pHireChar.staffType, pHireChar.getLevel() + 1);
                        } else {
                            bUsePetPoints = GameConstant.IsStaffPurchaseByPetPoints(pHireChar.staffType);
                        }
                        
                        if (GraphicEngine.isPointInSprite(pButton[0], location, 0)) { // Hire
                            int nCost = 0;
                            if (bIsUpgrade) {
                                nCost = GameConstant.STAFF_UPGRADE_COST(pHireChar.staffType, pHireChar.getLevel() + 1);
                            } else {
                                nCost = pHireChar.nHireCost;
                            }
                            
                            int nReqValue = 0;
                            if (bUsePetPoints) {
                                nReqValue = MainScene.nPetPoints;
                            } else {
                                nReqValue = MainScene.nShopMoney;
                            }
                            
                            // The cost is compared with pet points or shop money according to
                            // bUsePetPoints, and the shop level requirement must also be met. When
                            // either check fails the menu stays open, but the touch is still
                            // consumed.
                            if (nReqValue >= nCost &&
                                    MainScene.nShopLevel >= pHireChar.nReqShopLevel) { // Valid money hire.
    				            clickButtonEffect(0);
			                    SoundEngine.sharedManager().playSoundName("Money");
                                if (bIsUpgrade) {
			                        pHireChar = Shop.pShop.upgradeStaff(pHireChar);
                                } else {
                                    pHireChar = Shop.pShop.hireStaff(pHireChar);
                                }
                                Shop.pShop.checkStaffAchievements();
			                hiddenHireMenu();
			                }
                            
                            return true;
                        }
                        
                        if (GraphicEngine.isPointInSprite(pButton[1], location, 0)) { // Cancel
					        clickButtonEffect(1);
                            SoundEngine.sharedManager().playSoundName("Cancel");
					        hiddenHireMenu();
			                return true;
                        }
                        
                        if (GraphicEngine.isPointInSprite(pButton[2], location, 0)) { // Goto Upgrade
				        	clickButtonEffect(2);
		                    SoundEngine.sharedManager().playSoundName("Click");
                            if (bUsePetPoints) {
                                MainActivity.pMainActivity.showGalnofenOffer();
				            } else {
                                RootViewController.pRootViewController.showTransferPetPointsToMoney();
                            }
				            hiddenHireMenu();
				            return true;
                        }

                        // The in-app purchase button exists only for staff paid with pet points,
                        // so for money-priced staff pButton slot 3 is not tested.
                        if (bUsePetPoints) {
                            if (GraphicEngine.isPointInSprite(pButton[3], location, 0)) {
                                clickButtonEffect(3);
                                SoundEngine.sharedManager().playSoundName("Click");
                                RootViewController.pRootViewController.showInAppPurchase();
                                hiddenHireMenu();
                                return true;
                            }
                        }
                        break;
                    default:
                        break;
				}
    			
            }
        }
	}        
	// Reached when every touch in the set missed or ended in a branch that does not return.
	return false;
}

	/*
	 * Routes the game's UI events into shop and scene state, acting as the delegate for the tab bar,
	 * the consumable item bar, the purchase dialog and the quest report. Tab clicks switch the shop
	 * tab or open the in-app shop and transfer views. Item-bar clicks either use a consumable during
	 * working hours or open its purchase dialog after hours. Closing the purchase dialog with OK buys,
	 * hires or upgrades whatever `pHireChar`, `pUpgradeFurn` or the shop's current item points at, so
	 * those must be set before the dialog closes. `curUIState`, `prevActiveTabIndex` and
	 * `clickedButton` are shared across these handlers and decide which branches run.
	 */

    /**
     * Returning false reports the touch as not handled.
     */
    public boolean handleTouchesMoved(NSSet set, UIEvent event) { return false; }

    public boolean handleTouchesEnded(NSSet pTouches, UIEvent pEvent) { return false; }

    public boolean handleDoubleTap(NSSet pTouches, UIEvent pEvent) { return false; }

    /**
     * A cancelled touch takes the same path as a touch that ended.
     */
    public boolean handleTouchesCancelled(NSSet pTouches, UIEvent pEvent) { return this.handleTouchesEnded( pTouches,pEvent); }

    /**
     * Accepts every edit by returning true, after marking that the text changed.
     */
    public boolean handleChangeTextField(UITextField pTextField, NSRange pRange, String pString) { bUpdateText = true; return true; }

    /**
     * Finishing text entry moves the email box back down and allows editing to end.
     */
    public boolean handleEndTextField(UITextField pTextField) { this.moveDownEmailBox(); return true; }

    public void finalize() throws Throwable { super.finalize(); }

    /**
     * The help page is removed first, then the help menu and news bar nodes, but only when the
     * main layer still exists.
     */
    public void release() {
        pClickEffect = null;
        this.removeHelpMenuPage();
        if(MainLayer.pLayer != null) {
            MainLayer.pLayer.removeChild(pHelpMenu, true);
            MainLayer.pLayer.removeChild(pNews_Bar, true);
        }
        pGameplay_MusicNote = null;
    }

    /* CCTabBarDelegate */
    public void ccTabBar(CCTabBar tab_bar, int tab_index) {
        /* Button Click Sound */
        SoundEngine.sharedManager().playSoundName("Click");
        // Leaving tab 2 closes the in-app shop before the new tab opens.
        if(prevActiveTabIndex == 2){
            this.hideInAppShop();
        }
        if(prevActiveTabIndex == 3){
            pInterface.hideTransferPPView();
            pInterface.hideTransferCoinsView();
        }
        // Tab 0 shows staff with bubbles visible, tab 1 shows devices, tab 2 opens the in-app
        // shop, and tab 3 opens the pet-point transfer view. Any other index returns, but the
        // click sound has already played and the previous views are already hidden.
        switch(tab_index){
            case 0:{
                Shop.pShop.setShopTab(com.dalmevia.prettyPetSalon.generated.SHOP_TAB_MODE.SHOP_TAB_STAFF);
                prevActiveTabIndex = tab_index;
                pItemBar.setBubblesVisible(true);
            }
                break;
            case 1:{
                Shop.pShop.setShopTab(com.dalmevia.prettyPetSalon.generated.SHOP_TAB_MODE.SHOP_TAB_DEVICE);
                prevActiveTabIndex = tab_index;
                pItemBar.setBubblesVisible(false);
            }
                break;
            case 2:{
                this.showInAppShop();
                prevActiveTabIndex = tab_index;
                pItemBar.setBubblesVisible(false);
            }
                break;
            case 3:{
                pInterface.showTransferPPView();
                pItemBar.setBubblesVisible(false);
            }
                break;
            default:return;
        }
    }

    /**
     * Adds `qty` to the item bar's count for the consumable button with that name.
     */
    public void didPurchaseConsumableNamed(String name, int qty) { pItemBar.modItemCountForButton(name, qty); }

    /* CCPurchaseDialogDelegate Required: Select Response */
    public void purchaseDialogDidSelectResponse(CCPurchaseDialog purchase_dialog, CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE response, NSDictionary item_info) {
        // GAMEPOINT opens the platform in-app purchase, CASH opens the pet-point transfer view,
        // and any other response closes the dialog.
        if(response == CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_GAMEPOINT)
        {
            RootViewController.pRootViewController.showInAppPurchase();
        }
        else if (response == CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_CASH)
        {
            Interface.pInterface.showTransferPPView();
        }
        else
        {
            purchase_dialog.dismissDialog();
        }
    }

    public void purchaseDialogDidDismissWithResponse(CCPurchaseDialog purchase_dialog, CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE response, NSDictionary item_info) {
        boolean bUsePetPoints=false;
        int nCost=0;
        int nReqValue=0;
        boolean bIsUpgrade=false;

        // `clickedButton` makes sure only one OK is processed until the reset at the end of this
        // method.
        if (response == CCPurchaseDialog.CCPURCHASE_DIALOG_RESPONSE.CCPURCHASE_DIALOG_OK && !clickedButton) {
            clickedButton = true;

            if (item_info.objectForKey("type").equals("staff")) {
                // An enabled character is already hired, so the purchase is an upgrade to the next
                // level.
                bIsUpgrade = pHireChar.bEnable;
                if (bIsUpgrade) {
                    bUsePetPoints = GameConstant.IsStaffUpgradeByPetPoints(pHireChar.staffType, pHireChar.getLevel()+1);
                }
                else {
                    bUsePetPoints = GameConstant.IsStaffPurchaseByPetPoints(pHireChar.staffType);
                }
                // For example, upgrading a level-2 staff costs `STAFF_UPGRADE_COST(type, 3)`,
                // while a new hire costs `nHireCost`. The balance checked is pet points or shop
                // money, following the flag chosen above.
                nCost = bIsUpgrade?(GameConstant.STAFF_UPGRADE_COST(pHireChar.staffType, pHireChar.getLevel()+1)):pHireChar.nHireCost;
                nReqValue = bUsePetPoints?MainScene.nPetPoints:MainScene.nShopMoney;
                // Both the balance and the shop level must be high enough; otherwise nothing is
                // bought, but the dialog is still removed below.
                if (nReqValue >= nCost &&
                        MainScene.nShopLevel >= pHireChar.nReqShopLevel) {
                    /* Purchase SFX */
                    SoundEngine.sharedManager().playSoundName("Money");

                    pHireChar = bIsUpgrade?(Shop.pShop.upgradeStaff(pHireChar)):(Shop.pShop.hireStaff(pHireChar));

                    /* Update Achievement */
                    Shop.pShop.checkStaffAchievements();
                }
            }
            else if (item_info.objectForKey("type").equals("device")) {
                // A cost type of "pp" charges pet points; any other value charges shop money.
                if (pUpgradeFurn.nUpgradeCostType.equals("pp")) {
                    if ((MainScene.nPetPoints >= pUpgradeFurn.nUpgradeCost &&
                            MainScene.nShopLevel >= pUpgradeFurn.nReqShopLevel)) {
                        /* Purchase SFX */
                        SoundEngine.sharedManager().playSoundName("Money");

                        pUpgradeFurn = Shop.pShop.upgradeFurniture(pUpgradeFurn);

                        /* Update Achievement */
                        Shop.pShop.checkFurnitureAchievements();
                    }
                }
                else {
                    // Only the shop-money branch also plays click effect 0 before the purchase.
                    if ((MainScene.nShopMoney >= pUpgradeFurn.nUpgradeCost &&
                            MainScene.nShopLevel >= pUpgradeFurn.nReqShopLevel)) {
                        /* Button Click Effect */
                        clickButtonEffect(0);

                        /* Purchase SFX */
                        SoundEngine.sharedManager().playSoundName("Money");

                        pUpgradeFurn = Shop.pShop.upgradeFurniture(pUpgradeFurn);

                        /* Update Achievement */
                        Shop.pShop.checkFurnitureAchievements();
                    }
                }
            }
            else if (item_info.objectForKey("type").equals("theme") || item_info.objectForKey("type").equals("consumable")) {
                // No balance or level check is done here; the shop buys its current item.
                Shop.pShop.purchaseCurrentItem();
            }
        }

        // Runs for every response, so the dialog node is removed and the reference cleared even
        // when nothing was bought.
        if (pPurchaseDialog != null) {
            MainLayer.pLayer.removeChild(pPurchaseDialog, true);
            pPurchaseDialog = null;
        }
        clickedButton = false;
    }

    /* CCItemBarDelegate */
    public void ccItemBar(CCItemBar item_bar, String button_name) {
        // Clicks are ignored while help, the gameplay report or the pause screen is shown.
        if (curUIState != UI_STATE.UI_HELP && curUIState != UI_STATE.UI_GAMEPLAY_REPORT && curUIState != UI_STATE.UI_GAMEPLAY_PAUSE) {
            if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR) {
                if (button_name.equals("IncomeBonus")) {
                    // One item is taken off the count first; when `modItemCountForButton` returns
                    // false, no effect starts.
                    if (item_bar.modItemCountForButton(button_name, -1)) {
                        IncomeBonusEffect incomeFX = new IncomeBonusEffect();
                        // A delay of 0.0f starts the effect at once, and the effect is attached to
                        // its button so the bar can show it.
                        Shop.pShop.getItemEffectController().scheduleEffectDelay(incomeFX, 0.0f);
                        item_bar.attachItemEffect(incomeFX, button_name);

                        SoundEngine.sharedManager.playSoundName("ConsumableActivate", 0.2f);
                        // The consumable's music plays for as long as the effect lasts.
                        Shop.pShop.startConsumableMusicNamed("PPS_Consumables_Money_v1.mp3", incomeFX.effectDuration());
                    }
                } else if (button_name.equals("WildcardBonus")) {
                    if (item_bar.modItemCountForButton(button_name, -1)) {
                        WildcardServiceEffect wildcardFX = new WildcardServiceEffect();
                        Shop.pShop.getItemEffectController().scheduleEffectDelay(wildcardFX, 0.0f);
                        item_bar.attachItemEffect(wildcardFX, button_name);

                        SoundEngine.sharedManager.playSoundName("ConsumableActivate", 0.2f);
                        Shop.pShop.startConsumableMusicNamed("PPS_Consumables_Wildcard_v1.mp3", wildcardFX.effectDuration());
                    }
                }
                else if (button_name.equals("SpeedBonus")) {
                    if (item_bar.modItemCountForButton(button_name, -1)) {
                        StaffSpeedEffect speedFX = new StaffSpeedEffect();
                        Shop.pShop.getItemEffectController().scheduleEffectDelay(speedFX, 0.0f);
                        item_bar.attachItemEffect(speedFX, button_name);

                        SoundEngine.sharedManager.playSoundName("ConsumableActivate", 0.2f);
                        Shop.pShop.startConsumableMusicNamed("PPS_Consumables_Lightning_v1.mp3", speedFX.effectDuration());
                    }
                }
            } else if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_NONWORKINGHOUR) {
                // After hours, the bar only opens purchase dialogs when no other UI is open and
                // the staff tab is active.
                if (curUIState == UI_STATE.UI_NONE && Shop.pShop.getShopTab() == com.dalmevia.prettyPetSalon.generated.SHOP_TAB_MODE.SHOP_TAB_STAFF) {
                    if (button_name.equals("IncomeBonus")) {
                        this.showShopDialog(IncomeBonusEffect.purchaseData());
                    } else if (button_name.equals("WildcardBonus")) {
                        this.showShopDialog(WildcardServiceEffect.purchaseData());
                    }
                    // This is a separate if rather than else-if, but the names differ, so at most
                    // one dialog opens.
                    if (button_name.equals("SpeedBonus")) {
                        this.showShopDialog(StaffSpeedEffect.purchaseData());
                    }
                }
            }
        }
    }

    public void showQuestReport(QuestItem pQuest) {
        // The report gets this object as its delegate, so `didDismissQuestReport` is called back
        // here.
        QuestReport pQuestReport = new QuestReport(pQuest, this);
        // The z order 10020 places the report above the other layer children.
        MainLayer.pLayer.addChild( pQuestReport, 10020);
    }

    public void didDismissQuestReport(QuestReport pQuestReport)
    {
        // After hours with no UI open, dismissing the report starts the next day: it hides the
        // next-day button, the in-app shop and the ad banner, ends shopping mode, then starts
        // pre-working hours.
        if(Shop.pShop.getShopState() == SHOP_STATE.SHOP_NONWORKINGHOUR && curUIState == UI_STATE.UI_NONE)
        {
            /* Button Click Sound */
            SoundEngine.sharedManager().playSoundName("Click");

            this.hiddenNextDayButton();

            this.hideInAppShop();
            RootViewController.pRootViewController.hideAdBanner();
            Shop.pShop.endShoppingMode();
            Shop.pShop.startPreWorkingHour();
        }
        else if (curUIState == UI_STATE.UI_QUESTPROGRESS)
        {
            // During quest progress, the game resumes and the UI state goes back to none.
            Shop.pShop.resumeGame();

            curUIState = UI_STATE.UI_NONE;
        }
    }

    public void  updatePetPoints() {
        if(pMainMenu_PetPointsText != null) {
            // Does nothing when the main-menu label is absent.
            pMainMenu_PetPointsText.setString("" + MainScene.nPetPoints);
        }
    }

    public void setClickedButton(boolean bClicked) { clickedButton = bClicked; }

    public boolean getClickedButton() { return clickedButton; }

    // debug function: sets money and satisfaction to the next shop level's values
    public void debugLvUP() {
        // The state is saved even at the maximum level, where the money and satisfaction are left
        // unchanged.
        DataController.saveShopState(SHOP_STATE.SHOP_NONWORKINGHOUR);
        if (MainScene.nShopLevel < GameConstant.MAX_SHOP_LEVEL) {
            MainScene.nShopMoney = GameConstant.SHOP_LEVEL_MONEY(MainScene.nShopLevel + 1);
            MainScene.fShopSatisfaction = GameConstant.SHOP_LEVEL_SATISFACTION(MainScene.nShopLevel + 1);
        }
    }
}
