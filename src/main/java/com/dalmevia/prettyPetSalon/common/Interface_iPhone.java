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

import com.dalmevia.prettyPetSalon.CCStatusBar;
import com.dalmevia.prettyPetSalon.CCTabBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.PPS_Character;
import com.dalmevia.prettyPetSalon.shop.PPS_Furniture;
import com.dalmevia.prettyPetSalon.shop.StoreDisplay;
import com.dalmevia.prettyPetSalon.system.CCTransferCoinsView;
import com.dalmevia.prettyPetSalon.system.CCTransferPPView;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.iPhoneToAndroid.NSMutableArray;
import com.velvovan.utilities.Utilities;
import java.util.HashMap;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Holds the interface's shared constants and screen-element references; the constructor
 * resets them to their initial state.
 */
public class Interface_iPhone extends com.velvovan.iPhoneToAndroid.NSObject
		implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate {
	/**
	 * Static, so one value is shared by all instances. The constructor never sets it, so it stays
	 * null until something assigns it, and readers must allow for that.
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
	 */
	public static int NUM_OF_HELP_PAGE = 10;
	/**
	 * Evaluated once when the class loads. On an iPad the X centre is 512 (half of 1024),
	 * otherwise 240 (half of 480). Neither centre is final, so either can be reassigned later.
	 */
	public static float GAMEPLAY_CENTER_X = Utilities.isiPad() ? 512.0f : 240.0f;
	public static float GAMEPLAY_CENTER_Y = Utilities.isiPad() ? 367.3f : 147.5f;
	public static boolean helpMenuUseTextLabel = true;

	/**
	 * Fixes the length of pButton, so valid button indices run from 0 to 13.
	 */
	public static final int NUM_OF_BUTTON = 14;
	public CCSprite pButton[] = new CCSprite[NUM_OF_BUTTON];
	/**
	 * Reverse lookup from a button sprite to its slot in pButton. Any index stored here should
	 * fall within 0..NUM_OF_BUTTON-1 so it can index the array.
	 */
	public HashMap<CCSprite, Integer> mButtonToButtonIndexMap;
	public boolean clickedButton;

	protected CCSprite mBuyGamePointButton;
	public CCSprite mCustomerSupportButton;
	protected CCSprite mHelpButton;
	protected CCSprite mPrivacyPolicyButton;
	protected CCSprite mSettingButton;
	protected CCSprite mStartGameButton;

	public CCSprite pPopupBox_Bg;
	public CCSprite pWarningBox_Bg;
	public CCSprite pHelpMenuContent;
	public CCLabel_iPhone pGameplay_DayText;

	/**
	 * Fixes pGameplay_LvReqStar at five slots, indices 0 to 4.
	 */
	public static final int NUM_OF_STAR = 5;
	public CCSprite pGameplay_LvReqStar[] = new CCSprite[NUM_OF_STAR];

	public CCLabel_iPhone pPopupBox_Text;
	public CCLabel_iPhone pWarningBox_Text;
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
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_ReportLvlText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pGameplay_UpgradeTitleText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pHelpText;
	public com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone pHelpText2;

	public CCSprite pClickEffect;
	public CCNode pHelpMenu;
	public CCSprite pTitle_Bg;
	public CCSprite pTitle_Button;
	/**
	 * Package-private, like pTitleName and pGameplay_dimBG, so only classes in this package can
	 * reach these title and dim-background elements.
	 */
	DynamicBG pTitle;
	CCSprite pTitleName;
	public CCSprite pTitle_DCLogo;
	public CCSprite pMainMenu_PetPointsBg;
	public CCSprite pOption_Bgm_Bg;
	public CCSprite pOption_Erase_Button;
	public CCSprite pOption_Bgm_Off;
	public CCSprite pOption_Bgm_On;
	public CCSprite pOption_Sfx_Off;
	public CCSprite pOption_Sfx_On;
	public CCSprite pOption_Bgm_Select;
	public CCSprite pOption_Sfx_Select;
	public CCSprite pOption_Erase_Bg;
	public CCSprite pOption_Bgm_Button;
	public CCSprite pGameplay_Bar;
	public CCSprite pGameplay_PauseButton;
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
	public CCSprite debug_LvUpBtn;
	public CCSprite pGameplay_ShoppingMode;
	public CCSprite pGameplay_ThemeMode;
	public CCSprite pGameplay_VIPWarning;
	public CCSprite pGameplay_EventCloseUp;
	public CCSprite pGameplay_ComingSoon;
	public CCSprite pGameplay_NextDayButton;
	public CCSprite pGameplay_divider;
	public CCSprite pGameplay_TransferPPToMoneyButton;
	CCSprite pGameplay_dimBG;

	public CCItemBar pItemBar;
	public NewsDisplay pNews_Bar;
	public CCPurchaseDialog pPurchaseDialog;
	public CCStatusBar pStatusBar;
	public StoreDisplay pStore_Display;
	public CCTabBar pTabBar;
	/**
	 * Not set by the constructor, so it starts at Java's default of 0.
	 */
	protected int prevActiveTabIndex;
	public CCTransferCoinsView pTransferCoinsView;
	public CCTransferPPView pTransferPPView;

	public NSMutableArray pGameplay_MusicNote;
	/**
	 * The constructor sets both to -1. No real hour or minute is negative, so the first reading
	 * always differs from the stored value.
	 */
	public int nLastGameplay_Hour;
	public int nLastGameplay_Minute;
	public int nHelpMenuPage;
	public boolean NextDayButton_isClicked;
	public boolean bHelpMenuShowBackButton;

	public boolean bIsEditing;
	public boolean bUpdateText;

	public PPS_Furniture pUpgradeFurn;
	public PPS_Character pHireChar;

	/**
	 * curUIState and lastUIState both start at UI_NONE, so until the first change no earlier state
	 * can be told apart from the current one.
	 */
	public UI_STATE curUIState;
	public UI_STATE lastUIState;
	/**
	 * Starts at 0 with bShowBanner false, so no banner is showing at creation.
	 */
	public float lastShowBannerTime;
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


}
