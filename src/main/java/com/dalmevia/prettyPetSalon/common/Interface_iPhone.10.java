/*
 * Routes the game's UI events into shop and scene state, acting as the delegate for the tab bar,
 * the consumable item bar, the purchase dialog and the quest report. Tab clicks switch the shop
 * tab or open the in-app shop and transfer views. Item-bar clicks either use a consumable during
 * working hours or open its purchase dialog after hours. Closing the purchase dialog with OK buys,
 * hires or upgrades whatever `pHireChar`, `pUpgradeFurn` or the shop's current item points at, so
 * those must be set before the dialog closes. `curUIState`, `prevActiveTabIndex` and
 * `clickedButton` are shared across these handlers and decide which branches run.
 */
package com.dalmevia.prettyPetSalon.common;

import com.dalmevia.prettyPetSalon.CCTabBar;
import com.dalmevia.prettyPetSalon.CCTabBarDelegate;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestItem;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReport;
import com.dalmevia.prettyPetSalon.QuestSystem.QuestReportDelegate;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.itemEffects.IncomeBonusEffect;
import com.dalmevia.prettyPetSalon.itemEffects.StaffSpeedEffect;
import com.dalmevia.prettyPetSalon.itemEffects.WildcardServiceEffect;
import com.dalmevia.prettyPetSalon.shop.PPS_Character;
import com.dalmevia.prettyPetSalon.shop.PPS_Furniture;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableArray;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.NSRange;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITextField;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class Interface_iPhone extends NSObject implements CCTabBarDelegate, CCItemBar.CCItemBarDelegate, CCPurchaseDialog.CCPurchaseDialogDelegate, QuestReportDelegate {
    /**
     * Static handle of type `Interface`, used by the tab and dialog handlers to show and hide the
     * pet-point and coin transfer views.
     */
    public static Interface          pInterface  = null;
    public CCItemBar                 pItemBar;
    public CCPurchaseDialog          pPurchaseDialog;
    public NewsDisplay               pNews_Bar;
    public CCSprite                  pClickEffect;
    public CCNode                    pHelpMenu;
    public CCLabel_iPhone            pMainMenu_PetPointsText;
    public NSMutableArray            pGameplay_MusicNote;
    /**
     * The furniture the purchase dialog acts on for "device" items; it is replaced by the object
     * `upgradeFurniture` returns.
     */
    public PPS_Furniture             pUpgradeFurn;
    /**
     * The staff the purchase dialog acts on for "staff" items; it is replaced by the object that
     * the hire or upgrade returns.
     */
    public PPS_Character             pHireChar;
    /**
     * Decides whether item-bar clicks are ignored and what dismissing a quest report does.
     */
    public UI_STATE                  curUIState;
    /**
     * Set to true on every text-field edit; nothing in this class resets it.
     */
    public boolean bUpdateText;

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

    /**
     * Remembers the last tab clicked so the next click can close that tab's view; only tabs 0 to 2
     * store their index here.
     */
    protected int prevActiveTabIndex;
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

    public void setClickedButton(boolean f) { clickedButton = f; }
    public boolean getClickedButton() { return clickedButton; }
    /**
     * Public, so it can be changed directly as well as through the accessors.
     */
    public boolean clickedButton;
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
