/*
 * Adds Android-side behaviour on top of Interface_iPhone: a one-time HD suggestion dialog, a debug
 * hook that toggles autoplay from touches, and the show, hide and release steps for two transfer
 * views that slide up from below the screen. Touch handling first scans the touches for a hit on
 * the gameplay bar during shop working hours, then hands all touches to the superclass, and
 * toggles autoplay only if the superclass reports it handled them. Each transfer view lives in an
 * inherited field where null means not shown, so a show call does nothing while its view exists.
 */
package com.dalmevia.prettyPetSalon.common;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalmevia.prettyPetSalon.data.DataManager;
import com.dalmevia.prettyPetSalon.generated.GAME_MODE;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.SHOP_STATE;
import com.dalmevia.prettyPetSalon.shop.Localization;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.CCTransferCoinsView;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.PrettyCCTransferPPView;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITouch;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class Interface extends Interface_iPhone {
    public Interface(MainLayer pMainLayer) {
        super(pMainLayer);
    }

    public void showHDSuggestionAlert() {
        // The popup appears only while no string is stored under this key; the OK handler calls
        // DataManager.setString with this key.
        final String curHDPopStr = DataManager.getStringForKey("MENU_HD_POPUP_KEY");
        if (Utilities.isHDDevice() && curHDPopStr == null) {
            // Android dialogs are built and shown on the UI thread, so the work is posted through
            // the shared activity.
            NSObject.sharedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alert = new AlertDialog.Builder(NSObject.sharedActivity);
                    final String msg = Localization.getInstance().getHDSuggestionText();
                    // Not cancelable, so the back button cannot close it and only OK dismisses it.
                    alert.setTitle("").setMessage(msg).setCancelable(false).setNeutralButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    DataManager.setString("SHOWED", "MENU_HD_POPUP_KEY");
                                }
                            });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            });
        }
    }

    @Override
    public boolean handleTouchesBegan(NSSet touches, UIEvent event) {
        boolean isResponseToThisTouch = false;
        boolean hitAutoPlay = false;

        // This loop only records whether the gameplay bar was hit; it does not consume touches.
        for (Object obj : touches) {
            UITouch touch = (UITouch) obj;
            @SuppressWarnings("deprecation")
            CGPoint location = GraphicEngine.convertTouchPoint(touch.locationInView(touch.view()));

            switch (MainScene.curProgramState) {
                case SHOP: {
                    // With no shop the method returns false straight away, and the superclass
                    // never sees these touches.
                    if (Shop.pShop == null)
                        return isResponseToThisTouch;
                    // get the display state
                    if (Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR) {
                        switch (curUIState) {
                            case UI_NONE:

                                // The bar only counts when no other UI state is active.
                                if (GraphicEngine.isPointInSprite(pGameplay_Bar, location, 0)) {
                                    hitAutoPlay = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // The superclass does the real touch handling; its answer becomes this method's result.
        isResponseToThisTouch = super.handleTouchesBegan(touches, event);

        // Requires debug mode, a handled touch and IS_AUTO_MOVE; each qualifying touch flips
        // between AUTOPLAY_MODE and DRAG_MODE.
        if (GameConstant.isDebugMode && isResponseToThisTouch && hitAutoPlay) {
            if (GameConstant.IS_AUTO_MOVE) {
                GameConstant.IS_AUTO_MOVE_TRIGGERRED = !GameConstant.IS_AUTO_MOVE_TRIGGERRED;
                MainScene.curGameMode = (GameConstant.IS_AUTO_MOVE_TRIGGERRED == true) ? GAME_MODE.AUTOPLAY_MODE
                        : GAME_MODE.DRAG_MODE;
            }
        }

        return isResponseToThisTouch;
    }

    public void showTransferCoinsView() {
        if (pTransferCoinsView == null) {
            pTransferCoinsView = new CCTransferCoinsView();
            // The view starts one screen height below, 320 off iPad and 768 on iPad, then slides
            // to the origin in 0.25 s.
            if (!Utilities.isiPad()) {
                pTransferCoinsView.setPosition(CGPoint.make(0, -320));
            } else {
                pTransferCoinsView.setPosition(CGPoint.make(0, -768));
            }

            pTransferCoinsView.runAction(CCMoveTo.action(.25f, CGPoint.make(0, 0)));
            // Z order 20000 places the view above the layer's other children.
            MainLayer.pLayer.addChild(pTransferCoinsView, 20000);
        }
    }

    public void hideTransferCoinsView() {
        if (pTransferCoinsView != null) {
            // Stops the slide-in so it cannot fight the slide-out.
            pTransferCoinsView.stopAllActions();
            pTransferCoinsView.runAction(CCSequence.actions(CCMoveTo.action(.25f, CGPoint.make(0, -320)),
                    CCCallFunc.action(this, "releaseTransferCoinsView")));
            // Both views are released straight away, so the view leaves the layer at once; the
            // null check in release makes a later call from the queued callback a no-op.
            releaseTransferCoinsView();
            releaseTransferPPView();
        }
        // The previous tab is reselected even when no view was open.
        pTabBar.selectTab(prevActiveTabIndex, false);
    }

    /**
     * Safe to call repeatedly: the null check skips removal once the field is cleared.
     */
    public void releaseTransferCoinsView() {
        if (pTransferCoinsView != null) {
            MainLayer.pLayer.removeChild(pTransferCoinsView, true);
            pTransferCoinsView = null;
        }
    }

    public void showTransferPPView() {
        if (pTransferPPView == null) {
            pTransferPPView = new PrettyCCTransferPPView();
            if (!Utilities.isiPad())
                pTransferPPView.setPosition(CGPoint.make(0, -320));
            else
                pTransferPPView.setPosition(CGPoint.make(0, -768));

            pTransferPPView.runAction(CCMoveTo.action(.25f, CGPoint.make(0, 0)));
            MainLayer.pLayer.addChild(pTransferPPView, 20000);
        }
    }

    public void hideTransferPPView() {
        if (pTransferPPView != null) {
            // Stops the slide-in before the slide-out sequence is queued.
            pTransferPPView.stopAllActions();
            pTransferPPView.runAction(CCSequence.actions(CCMoveTo.action(.25f, CGPoint.make(0, -320)),
                    CCCallFunc.action(this, "releaseTransferPPView")));
            // Releases this view and the coins view at once, so closing either view clears both.
            releaseTransferPPView();
            releaseTransferCoinsView();
        }
        // As with the coins view, tab selection is restored whether or not a view was open.
        pTabBar.selectTab(prevActiveTabIndex, false);
    }

    public void releaseTransferPPView() {
        // Clearing the field lets showTransferPPView create a fresh view next time.
        if (pTransferPPView != null) {
            MainLayer.pLayer.removeChild(pTransferPPView, true);
            pTransferPPView = null;
        }
    }
}
