/*
 * Hosts the game's cocos2d GL surface inside a wrapper view, sizes a logical screen that keeps the
 * reference aspect ratio, and starts the main scene. It is also the store delegate: buyPackage
 * asks for product data, productDataDidReceiveResponse buys each valid product, and
 * transactionDidComplete turns the product id into pet points credited through addPetPoints. Pause
 * and resume, the ad banner and report button (both placed on the wrapper through UI-thread
 * posts), and Galnofen callbacks for takeovers, messages and virtual goods are handled here too.
 * Other classes reach it through the static pRootViewController and the ccScreen fields, and
 * viewDidLoad must run before the banner methods because it creates mUIThreadHandler and the
 * wrapper.
 */
package com.dalmevia.prettyPetSalon.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmevia.GalnofenWrapper;
import com.dalmevia.prettyPetSalon.MoviePlayerViewController;
import com.dalmevia.prettyPetSalon.R;
import com.dalmevia.prettyPetSalon.WebBrowserViewController;
import com.dalmevia.prettyPetSalon.achievement.AchievementSystem;
import com.dalmevia.prettyPetSalon.achievement.AchievementsViewController;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.audio.SoundEngineScreenStateReceiver;
import com.dalmevia.prettyPetSalon.common.CCInAppPurchase;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.InAppPurchaseSetting;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.common.Language;
import com.dalmevia.prettyPetSalon.common.PrettyCCInAppPurchase;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.dalmevia.prettyPetSalon.generated.UI_STATE;
import com.dalmevia.prettyPetSalon.shop.InAppPurchaseManager;
import com.dalmevia.prettyPetSalon.shop.InAppPurchasePackage;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.velvovan.iPhoneToAndroid.InAppPurchase;
import com.velvovan.iPhoneToAndroid.NSArray;
import com.velvovan.iPhoneToAndroid.NSInvocationOperation;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.NSNotificationCenter;
import com.velvovan.iPhoneToAndroid.SKPaymentTransaction;
import com.velvovan.iPhoneToAndroid.SKProduct;
import com.velvovan.iPhoneToAndroid.UIActivityIndicatorView;
import com.velvovan.iPhoneToAndroid.UIAlertView;
import com.velvovan.iPhoneToAndroid.UIColor;
import com.velvovan.iPhoneToAndroid.UIFont;
import com.velvovan.iPhoneToAndroid.UIImageView;
import com.velvovan.iPhoneToAndroid.UILabel;
import com.velvovan.iPhoneToAndroid.UIView;
import com.velvovan.iPhoneToAndroid.UIViewController;
import com.velvovan.utilities.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import galnofen.android.CallbackContext;
import galnofen.android.Callbacks;
import galnofen.android.GalnofenException;
import galnofen.android.messaging.AddressType;
import galnofen.android.messaging.AlertMessage;
import galnofen.android.messaging.CustomMessage;
import galnofen.android.messaging.ReceiveAlertMessageCallback;
import galnofen.android.messaging.ReceiveCustomMessageCallback;
import galnofen.android.messaging.ReceiveVirtualItemBundleAcknowledgmentCallback;
import galnofen.android.messaging.ReceiveVirtualItemBundleMessageCallback;
import galnofen.android.messaging.SourceAddress;
import galnofen.android.messaging.VirtualItemBundleAcknowledgment;
import galnofen.android.messaging.VirtualItemBundleMessage;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.virtualgood.PurchaseCancelledException;
import galnofen.android.virtualgood.PurchaseFailedException;
import galnofen.android.virtualgood.PurchaseVirtualGoodCallback;
import galnofen.android.virtualgood.RestoreVirtualGoodsCallback;
import galnofen.android.virtualgood.VirtualGood;
import galnofen.android.virtualitem.VirtualItemAndQuantity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.json.JSONException;
import org.json.JSONObject;

public class RootViewController extends UIViewController {
    /**
     * Set by the constructor and cleared in viewDidDisappear; the virtual-good purchase callback
     * and other classes reach the controller through it.
     */
    public static RootViewController pRootViewController;

    /**
     * Logical screen size given to the director in viewDidLoad; it equals the reference size on
     * one axis and is widened on the other for wide screens.
     */
    public static CGSize ccScreenSize;
    /**
     * Half the difference between the logical and reference sizes; the main and loading layers are
     * shifted by it so reference-sized content sits centered.
     */
    public static CGPoint ccScreenCenterOffset;
    /**
     * Visible area in reference coordinates, starting at minus the center offset so it spans the
     * extra margin on both sides.
     */
    public static CGRect ccScreenRect;

    public CCGLSurfaceView mGLSurfaceView;
    public UIView mGLSurfaceViewWrapper;

    public static boolean passAndroidViewTest;

    /**
     * True between pauseGame and resumeGame; the delayed task in pauseGame reads it to decide
     * whether to switch off the screen state receiver.
     */
    public boolean bIsPausingGame;

    /**
     * Created lazily by getIAP; the purchase callback in initIAPCallback reads this field
     * directly.
     */
    public CCInAppPurchase iap;

    /**
     * Recomputed in viewDidLoad by comparing the device aspect ratio with the reference one.
     */
    public static boolean isWideScreen = true;

    public MainScene pMainScene;
    public View heyzapButton;
    public boolean enableHeyzap = false;
    public Button reportButton = null;

    private CGRect tjAdHideFrame;
    private CGRect tjAdShowFrame;
    public boolean bDisableAd;
    public boolean bDisableTJ;
    public UIView mTJCAd;
    public View mTJCAdView;
    public UIImageView mTJCAdBG;

    public UIView DLCloadingView;

    private Handler mUIThreadHandler;

    float tarWidth;
    float tarHeight;

    public boolean bShouldAttachView;
    public View adView;
    /**
     * A RelativeLayout rule constant that showAdBanner passes to addRule; showInAppPurchase
     * switches it to the top.
     */
    public int bannerPosition = RelativeLayout.ALIGN_PARENT_BOTTOM;
    public static int BANNER_MODE_TAPJOY = 0;
    public static int BANNER_MODE_ADMOB = 1;
    public static int BANNER_MODE_MOPUB = 2;
    public static int BANNER_MODE_NONE = -1;
    /**
     * Of these modes, only BANNER_MODE_NONE is tested in this class, in didRecieveAd.
     */
    public static int bannerMode = BANNER_MODE_MOPUB;
    public static boolean bIsShowAd = false;

    /**
     * The current banner view; onBannerLoaded replaces it, showAdBanner attaches it to the
     * wrapper, and removeAdBanner detaches and drops it.
     */
    public View mAdsView;

    public RootViewController() {
        super();
        pRootViewController = this;
        // The flag must exist before initTakeoverCallback registers callbacks that read and set
        // it.
        showingTakeOver = new AtomicBoolean(false);
    }

    /**
     * Always hands back the same instance, so showInAppPurchase can tell from getParent whether
     * the dialog is already on screen.
     */
    public CCInAppPurchase getIAP() {
        if (iap == null) {
            iap = new PrettyCCInAppPurchase();
        }
        return iap;
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();

        // Debuggable builds turn on debug mode and auto move
        try {
            // Only applicationInfo.flags is used here; if the package lookup fails, the debug
            // constants keep their defaults.
            PackageInfo packageInfo = sharedActivity.getPackageManager().getPackageInfo(
                    sharedActivity.getPackageName(), PackageManager.GET_RECEIVERS);
            int flags = packageInfo.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                GameConstant.isDebugMode = true;
                GameConstant.IS_AUTO_MOVE = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        bShouldAttachView = true;
        bIsPausingGame = false;
        // The Handler binds to the looper of the thread running viewDidLoad, and every later
        // banner post runs on that thread.
        mUIThreadHandler = new Handler();
        DataController.loadPetPoints();

        // The GL surface, the report button and the ad banner all go into this wrapper, so the
        // Android views overlay the GL content.
        mGLSurfaceViewWrapper = UIView.make();
        view.addSubview(mGLSurfaceViewWrapper);

        mGLSurfaceView = new CCGLSurfaceView(sharedActivity);
        mGLSurfaceViewWrapper.addView(mGLSurfaceView);
        CCDirector.sharedDirector().attachInView(mGLSurfaceView);

        CCDirector.sharedDirector().setDeviceOrientation(1);

        CCDirector.sharedDirector().setDisplayFPS(false);
        // Targets 60 frames per second.
        CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);

        CGSize refScreenSize = GameConstant.refScreenSize;
        CGSize screenSize = GameConstant.getScreenSize();

        Log.i("Screen", "screenSize:(" + screenSize.width + "," + screenSize.height + ")");
        mGLSurfaceViewWrapper.setFrame(CGRect.make(0, 0, screenSize.width, screenSize.height));

        // Example with a 480x320 reference: a 1136x640 screen has ratio 1.775, above 1.5, so it is
        // wide; a 1024x768 screen has ratio 1.333, so it is not.
        if (screenSize.width / screenSize.height > refScreenSize.width / refScreenSize.height) {
            isWideScreen = true;
        } else {
            isWideScreen = false;
        }
        // white space on left and right side
        if (isWideScreen) {
            // For 1136x640, tarHeight is 320 and tarWidth is 1136*320/640 = 568, giving an offset
            // of (44, 0). The int casts drop fractions.
            tarHeight = (int) refScreenSize.height;
            tarWidth = (int) (screenSize.width * refScreenSize.height / screenSize.height);

        }// white space on top and bottom side
        else {
            tarWidth = (int) refScreenSize.width;
            // For 1024x768, tarWidth is 480 and 768*480/1024 = 360 is capped by the min to 320, so
            // taller screens get no extra logical height and the offset is (0, 0).
            tarHeight = (int) Math.min(refScreenSize.height, (screenSize.height * refScreenSize.width / screenSize.width));
        }
        ccScreenSize = CGSize.make(tarWidth, tarHeight);
        ccScreenCenterOffset = CGPoint.make((tarWidth - refScreenSize.width) / 2.0f, (tarHeight - refScreenSize.height) / 2.0f);
        ccScreenRect = CGRect.make(-ccScreenCenterOffset.x, -ccScreenCenterOffset.y, ccScreenSize.width, ccScreenSize.height);

        // From here on the director works in the logical size, not device pixels.
        CCDirector.sharedDirector().setScreenSize(tarWidth, tarHeight);
        Log.i("Screen", "ccScreenSize:(" + tarWidth + "," + tarHeight + ")");
        Log.i("Screen", "ccScreenCenterOffset:(" + ccScreenCenterOffset.x + "," + ccScreenCenterOffset.y + ")");

        SoundEngine.sharedManager().enableMusicTrack(DataController.getBgmEnable());
        SoundEngine.sharedManager().enableSound(DataController.getSfxEnable());

        // Starts the main scene at once; playIntroVideo reaches the same method only through the
        // movie's finish callback.
        playIntroVideoDidFinished();
    }

    @Override
    public void viewDidUnload() {
        super.viewDidUnload();
        // Resetting these flags lets a later load attach the view again and re-enable the ad
        // handling they guard.
        bShouldAttachView = true;
        bDisableTJ = false;
    }

    public void viewWillAppear(boolean animated) {
        Language.initPreferredLanguage();
    }

    /**
     * Saves shop data first, then releases the main scene, main layer and interface and clears
     * their statics. It also releases the purchase manager and clears pRootViewController before
     * ending the director.
     */
    public void viewDidDisappear(boolean animated) {
        Log.i("PPS", "viewDidDisappear");
        if (Shop.pShop != null) {
            Shop.pShop.saveAllData();
        }
        pMainScene.release();
        MainLayer.pLayer.release();
        Interface.pInterface.release();
        pMainScene = null;
        MainScene.idMainLayer = null;
        MainLayer.pLayer = null;
        Interface.pInterface = null;
        InAppPurchase.releaseManager();
        pRootViewController = null;
        CCDirector.sharedDirector().end();
    }

    public void playIntroVideo() {
        MoviePlayerViewController moviePlayerController = new MoviePlayerViewController();
        // The callback is named by a string, so renaming playIntroVideoDidFinished would break
        // this link without a compile error.
        moviePlayerController.setMovieFinishedCallBackTarget(this, "playIntroVideoDidFinished");

        presentModalViewController(moviePlayerController, false);
    }

    /**
     * Reports the launch event, switches sound to ambient mode, builds the main scene and runs it.
     * It then registers this controller as purchase and achievement-message delegate.
     */
    public void playIntroVideoDidFinished() {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("Launch game and start loading", "no parameters");
        GalnofenWrapper.reportAppEvent("Launch game and start loading", para);

        SoundEngine.sharedManager().changeToAmbientMode();
        pMainScene = new MainScene();
        // Shift the layers by the screen center offset
        MainLayer.pLayer.setPosition(CGPoint.ccpAdd(MainLayer.pLayer.getPosition(), ccScreenCenterOffset));
        MainScene.idLoadingLayer.setPosition(CGPoint.ccpAdd(MainScene.idLoadingLayer.getPosition(), ccScreenCenterOffset));
        CCDirector.sharedDirector().runWithScene(pMainScene);
        // After this, the purchase manager calls productDataDidReceiveResponse and the transaction
        // methods below.
        InAppPurchase.setDelegate(this);
        AchievementSystem.sharedManager().setParentViewControllerForAchievementMessage(
                this);
    }

    /**
     * The director and interface are paused only when a scene exists, but the flag is set and
     * music suspended in every case.
     */
    public void pauseGame() {
        Log.i("PPS", "pauseGame");
        if (pMainScene != null) {
            if (Interface.pInterface != null) {
                Interface.pInterface.autoPauseGame();
            }
            CCDirector.sharedDirector().pause();

            // Deactivate the screen state receiver shortly after pausing, unless the game resumed
            // meanwhile; the timer's thread ends with its one task
            final Timer t = new Timer();
            // After 500 ms the receiver is turned off only if the game is still paused; a
            // resumeGame within that time clears the flag, so the receiver stays active.
            // Cancelling the timer ends its thread after its one task.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (bIsPausingGame)
                        SoundEngineScreenStateReceiver.active = false;
                    t.cancel();
                }
            }, 500);
        }
        bIsPausingGame = true;
        Log.i("Sound", "1");
        SoundEngine.sharedManager().suspendMusicTrack();
    }

    public void resumeGame() {
        Log.i("PPS", "resumeGame");
        if (pMainScene != null) {
            // Turns the receiver back on at once, which undoes the delayed switch-off if that task
            // already ran.
            SoundEngineScreenStateReceiver.active = true;
            CCDirector.sharedDirector().resume();
        }
        bIsPausingGame = false;
        SoundEngine.sharedManager().resumeMusicTrack();
    }

    public boolean isPausingGame() {
        return bIsPausingGame;
    }

    public void showTransferPetPointsToMoney() {
        Interface.pInterface.showTransferCoinsView();
    }

    /**
     * Needs a connection; otherwise only the alert is shown. The dialog is added on the UI thread,
     * and the getParent check stops a second add of the same instance.
     */
    public void showInAppPurchase() {
        if (Utilities.haveInternetConnection()) {
            sharedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getIAP().getParent() == null) // if it already added,
                    // just ignore
                    {
                        CCInAppPurchase purchaseMenu = getIAP();
                        purchaseMenu.showDialogFromPosition();
                        // z-order 20001 places the dialog above the layer's lower-ordered
                        // children.
                        MainLayer.pLayer.addChild(purchaseMenu, 20001);
                        // Storing the top position first means later calls to showAdBanner()
                        // without an argument also place the banner at the top.
                        setBannerPosition(RelativeLayout.ALIGN_PARENT_TOP);
                        showAdBanner(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                }
            });

        }
        else {
            Utilities.showInternetConnectionAlert();
        }
    }

    /**
     * Each LOCALIZED_STRING call gives a key and the English text used as its default.
     */
    public void createLocalizedTransferPPImages(TransferPetPointsViewController transferPPViewController) {
        transferPPViewController.titleStr = GameConstant.LOCALIZED_STRING("XFRPP", "Transfer Pet Points");
        transferPPViewController.okStr = GameConstant.LOCALIZED_STRING("BUTTON_OK", "OK");
        transferPPViewController.cancelStr = GameConstant.LOCALIZED_STRING("BUTTON_CANCEL", "Cancel");
        transferPPViewController.backStr = GameConstant.LOCALIZED_STRING("BUTTON_BACK", "Back");
        transferPPViewController.earnStr = GameConstant.LOCALIZED_STRING("EARNPP", "Earn Free Pet Points");
        transferPPViewController.buyStr = GameConstant.LOCALIZED_STRING("BUYPP", "Buy Pet Points");
    }

    public void createLocalizedAchievementImages(AchievementsViewController achievementsViewController) {
        achievementsViewController.titleStr = GameConstant.LOCALIZED_STRING("ACHIEVEMENTS", "Achievements");
    }

    /**
     * Only one request or purchase may run at a time; a call made while busy is printed and
     * dropped, not queued.
     */
    public void buyPackage(String productID) {
        if (!Utilities.haveInternetConnection()) {
            Utilities.showInternetConnectionAlert();
        } else {
            if (!isBuyingPackage())
                InAppPurchase.sharedManager().requestProductData(productID);
            else
                System.out.printf("Cannot buy %s because somethings is now purchasing", productID);
        }
    }

    /**
     * Busy covers both stages: fetching product data and the purchase that follows it.
     */
    public boolean isBuyingPackage() {
        return InAppPurchase.sharedManager().isRequestingProductData() || InAppPurchase.sharedManager().isPurchasingProduct();
    }

    /**
     * Only the product data stage can be cancelled; once purchasing starts this returns false.
     */
    public boolean canCancelBuyingPackage() {
        return InAppPurchase.sharedManager().isRequestingProductData();
    }

    public void cancelBuyingPackage() {
        InAppPurchase.sharedManager().cancelRequestingProductData();
    }

    /**
     * Credits the points, plays the money sound and shows an alert; for 100 points the message
     * begins "You purchased 100 Pet Points!".
     */
    public void petPointsDidBuy(int points) {
        addPetPoints(points);
        SoundEngine.sharedManager().playSoundName("Money");

        UIAlertView alertView = new UIAlertView("Purchase Complete!",
                String.format(
                        "You purchased %d Pet Points!\nUse your Pet Points to unlock things in the store!", points), null,
                "OK");

        alertView.show();
    }

    // InAppPurchase Delegation Methods

    public void productDataDidReceiveResponse(NSArray validProducts) {

        // Each valid product is bought straight away, completing the chain buyPackage,
        // requestProductData, this method, purchaseProduct and then transactionDidComplete.
        for (Object o : validProducts) {
            SKProduct product = (SKProduct) o;
            InAppPurchase.sharedManager().purchaseProduct(product.productIdentifier);
        }
    }

    public void invalidProductDataDidReceiveResponse(NSArray invalidProducts) {
        UIAlertView alertView = new UIAlertView("Product not available!",
                "This product is not availabe for purchase.\nPlease try again later.", null, "OK");
        alertView.show();
    }

    /**
     * Points are the package amount times the quantity, so two units of package 2 credit twice
     * PACKAGE2_PP; an id matching no package credits nothing.
     */
    public void transactionDidComplete(SKPaymentTransaction transaction) {
        String sProductID = transaction.payment.productIdentifier;
        int nQuantity = transaction.payment.quantity;
        if (sProductID.equals(InAppPurchaseSetting.PACKAGE1_PRODUCT_ID)) {
            petPointsDidBuy(InAppPurchaseSetting.PACKAGE1_PP * nQuantity);
        } else if (sProductID.equals(InAppPurchaseSetting.PACKAGE2_PRODUCT_ID)) {
            petPointsDidBuy(InAppPurchaseSetting.PACKAGE2_PP * nQuantity);
        } else if (sProductID.equals(InAppPurchaseSetting.PACKAGE3_PRODUCT_ID)) {
            petPointsDidBuy(InAppPurchaseSetting.PACKAGE3_PP * nQuantity);
        } else if (sProductID.equals(InAppPurchaseSetting.PACKAGE4_PRODUCT_ID)) {
            petPointsDidBuy(InAppPurchaseSetting.PACKAGE4_PP * nQuantity);
        } else {
            System.out.printf("Unknow product purchased!");
        }
    }

    /**
     * Restored, cancelled and failed transactions change no state.
     */
    public void transactionDidRestore(SKPaymentTransaction transaction) {

    }

    public void transactionDidCancelled(SKPaymentTransaction transaction) {
    }

    public void transactionDidFail(SKPaymentTransaction transaction) {
    }

    /**
     * Adds to both the spendable and lifetime totals, saves them, and refreshes the transfer view
     * when one is open.
     */
    public void addPetPoints(int points) {
        MainScene.nPetPoints += points;
        MainScene.nOverallPetPoints += points;
        DataController.savePetPoints();
        if (TransferPetPointsViewController.currentInstance != null)
            TransferPetPointsViewController.currentInstance.updateInfo();
    }

    public void showAchievements() {
        AchievementsViewController achievementsDialog = new AchievementsViewController();
        createLocalizedAchievementImages(achievementsDialog);
        presentModalViewController(achievementsDialog, true);
    }

    public void showWebPage(String urlString) {
        WebBrowserViewController webBrowserViewController = new WebBrowserViewController();
        webBrowserViewController.loadURL(urlString);
    }

    // TapJoy ad
    public void didRecieveAd(View view) {
        // Only attach the ad while no UI is shown
        if (bannerMode != BANNER_MODE_NONE && mTJCAd != null && Interface.pInterface.curUIState == UI_STATE.UI_NONE
                && !bDisableAd && mTJCAdView == null) {
            // The method body runs only when uiThreadCheck returns true for this invocation, which
            // describes this same call with the same view.
            NSInvocationOperation inv = new NSInvocationOperation(this, "didRecieveAd", new Class<?>[]{View.class},
                    new Object[]{view});
            boolean mainThread = uiThreadCheck(inv);
            if (mainThread) {
                // Storing the view before adding it makes later calls fail the null check, so at
                // most one ad view is attached until the field is cleared.
                mTJCAdView = view;

                // The cast needs the incoming view to carry RelativeLayout params; only their
                // width and height are copied.
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Insets the ad 16 px from the left and 5 px from the top of its container.
                int tjAdBorderLeft = 16;
                int tjAdBorderTop = 5;
                RelativeLayout.LayoutParams layoutWithBorder = new RelativeLayout.LayoutParams(layout.width, layout.height);

                layoutWithBorder.setMargins(tjAdBorderLeft, tjAdBorderTop, 0, 0);
                view.setLayoutParams(layoutWithBorder);

                mTJCAd.addView(view);
            }

        }
    }

    public void didFailWithMessage(String msg) {
        System.out.printf("TJCAd Failed:%s", msg);
        System.out.println();
    }

    public String adContentSize() {
        return "";
    }

    public boolean shouldRefreshAd() {
        return false;
    }

    /**
     * Acts only when enableHeyzap is true, which it is not by default; heyzapButton is never
     * assigned in this class.
     */
    public void showHeyzapButton() {
        if (enableHeyzap) {
            sharedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    heyzapButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideHeyzapButton() {
        if (enableHeyzap) {
            sharedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    heyzapButton.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Creates the button once and reuses it afterwards. Its margins are 90% of the wrapper size
     * minus 20 px; for a 1136x640 wrapper that is (1002, 556). A tap opens the customer service
     * report.
     */
    public void showDeviceID() {
        sharedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reportButton == null) {
                    CGSize viewSize = mGLSurfaceViewWrapper.getFrame().size;
                    reportButton = new Button(sharedActivity);
                    reportButton.setBackgroundResource(R.drawable.i_icon);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins((int) (viewSize.width * 0.9) - 20, (int) (viewSize.height * 0.9) - 20, 0, 0);
                    reportButton.setLayoutParams(lp);
                    reportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.pMainActivity.showCustomerServiceReport();
                        }
                    });

                    mGLSurfaceViewWrapper.addView(reportButton);
                }
                reportButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideDeviceID() {
        sharedActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reportButton != null) {
                    // GONE hides the button without removing it, so showDeviceID can show the same
                    // instance again.
                    reportButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Covers a fixed 1024x768 area on iPad or 480x320 otherwise with 50% black. Each call builds a
     * new overlay and replaces DLCloadingView, so hideDLCLoading removes only the most recent one.
     */
    public void showDLCLoading() {

        if (Utilities.isiPad()) {

            DLCloadingView = UIView.make(CGRect.make(0, 0, 1024, 768));

            DLCloadingView.setBackgroundColor(new UIColor(0, 0, 0, 0.5f));
        } else {
            DLCloadingView = UIView.make(CGRect.make(0, 0, 480, 320));

            DLCloadingView.setBackgroundColor(new UIColor(0, 0, 0, 0.5f));

        }
        // Activity indicator and label shown while the DLC is loading
        UIActivityIndicatorView mloadingView;
        UILabel loadingtxt;
        if (Utilities.isiPad()) {
            mloadingView = new UIActivityIndicatorView();
            // Spinner and label share a center: 462+50 and 312+200 both give x = 512 on iPad, and
            // 215+25 and 140+100 both give x = 240 on phones.
            mloadingView.setFrame(CGRect.make(462, 334, 100, 100));
            loadingtxt = new UILabel(CGRect.make(312, 504, 400, 100));
            loadingtxt.font = UIFont.fontWithName("Helvetica", 56);
        } else {
            mloadingView = new UIActivityIndicatorView();
            mloadingView.setFrame(CGRect.make(215, 135, 50, 50));
            loadingtxt = new UILabel(CGRect.make(140, 220, 200, 50));
            loadingtxt.font = UIFont.fontWithName("Helvetica", 28);
        }
        mloadingView.startAnimating();

        loadingtxt.setText("LOADING...");
        loadingtxt.textColor = UIColor.whiteColor();

        loadingtxt.setBackgroundColor(UIColor.clearColor());
        loadingtxt.textAlignment = CCLabel.TextAlignment.CENTER;

        DLCloadingView.addSubview(loadingtxt);
        DLCloadingView.addSubview(mloadingView);
        view.addSubview(DLCloadingView);
    }

    public void hideDLCLoading() {
        // Needs showDLCLoading to have run first, since DLCloadingView starts out null.
        DLCloadingView.removeFromSuperview();
    }

    /**
     * Detaches and drops any previous banner, then adopts the new view only if no other parent
     * holds it, and shows it at the stored position.
     */
    public void onBannerLoaded(View view) {
        Log.i(LOG_TAG, "onBannerLoaded");
        if (mAdsView != null) {
            mGLSurfaceViewWrapper.removeView(mAdsView);
            mAdsView = null;
        }
        // only take a view that has no parent yet
        if (view.getParent() == null) {
            mAdsView = view;
            // Software layer rendering is set only from API 16 upward.
            if (Build.VERSION.SDK_INT >= 16) {
                mAdsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            showAdBanner(bannerPosition);
        }
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(int newBannerPosition) {
        bannerPosition = newBannerPosition;
    }

    public void loadGalnofenAds() {
        Log.i("Galnofen", "called ad");
        Log.d(LOG_TAG, "calling loadGalnofenAds()");
        // Reports a "menu" app event with no parameters; the rest of the method only logs.
        GalnofenWrapper.reportAppEvent("menu", null);
    }

    private static final String LOG_TAG = "[MCDebug][RootViewController]";

    /**
     * An existing banner is just made visible and keeps its last layout. Without one, the
     * positioned overload returns early on phones, so nothing appears.
     */
    public void showAdBanner() {
        if (mAdsView != null) {
            mUIThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdsView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            showAdBanner(bannerPosition);
        }

    }

    /**
     * Screens whose width divided by the DPI scale reaches 1280 get no banner. For example, 2560
     * px at scale 2 gives 1280 and is skipped, while 1920 px at scale 3 gives 640 and shows the
     * banner.
     */
    public void showAdBanner(int position) {
        CGSize stageSize = GameConstant.getScreenSize();
        float dpiScale = Utilities.getDPIScale();

        // No banner on tablet-sized screens
        float stageWidth = stageSize.width / dpiScale;
        Log.d(LOG_TAG, "Screen size " + stageSize);

        if (stageWidth >= 1280.0f) {
            Log.d(LOG_TAG, "Tablet size " + stageSize);
        } else {
            if (mAdsView == null) {
                Log.i(LOG_TAG, "Ads Banner is null");
                return;
            }

            mUIThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGLSurfaceViewWrapper != null) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // New params replace the old ones, so the banner takes the given
                            // vertical rule and stays horizontally centered.
                            lp.addRule(position);
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            mAdsView.setLayoutParams(lp);
                            // Adds the banner only when it is unattached, so later calls just move
                            // it.
                            if (mAdsView.getParent() == null) {
                                mGLSurfaceViewWrapper.addView(mAdsView);
                            }

                            // Center every child of the banner view
                            try {
                                // Assumes the banner is a ViewGroup whose children carry
                                // FrameLayout params. Any cast failure is printed and leaves the
                                // banner placed but its children uncentered.
                                int mopubchildren = ((ViewGroup) mAdsView).getChildCount();
                                for (int i = 0; i < mopubchildren; i++) {
                                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) ((ViewGroup) mAdsView).getChildAt(i).getLayoutParams();
                                    flp.gravity = Gravity.CENTER;

                                    ((ViewGroup) mAdsView).getChildAt(i).setLayoutParams(flp);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The banner stays attached, so showAdBanner() can make it visible again without a new load.
     */
    public void hideAdBanner() {
        mUIThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdsView != null) {
                    mAdsView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * After this only a new onBannerLoaded can bring back a banner.
     */
    public void removeAdBanner() {
        mUIThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mGLSurfaceViewWrapper != null) {
                    if (mAdsView != null) {
                        mGLSurfaceViewWrapper.removeView(mAdsView);
                        mAdsView = null;
                    }
                }
            }
        });

    }

    /**
     * True from the moment a takeover view is shown until resumeFromTakeover; while it is set,
     * further loaded takeovers are not shown.
     */
    public AtomicBoolean showingTakeOver;
    /**
     * Posted on every takeover dismissal, with the event name stored under "event" in the user
     * info.
     */
    public final static String takeoverDismissNotification = "GalnofenReceiverTakeoverDismiss";

    /**
     * Registers one callback that gives each takeover request the activity, shows loaded takeovers
     * one at a time, and resumes music when they end.
     */
    public void initTakeoverCallback(final Activity activity) {
        Callbacks.add(new TakeoverCallback() {

            @Override
            public void onStartTakeoverRequest(TakeoverEvent event) {
                Log.d("GalnofenTakeover", "onTakeoverRequestStart");
                event.setActivity(activity);
            }

            @Override
            public void onLoadTakeover(TakeoverEvent event, TakeoverResponse takeoverResponse) {
                Log.d("GalnofenTakeover", "onTakeoverLoad");
                // Show the takeover view unless one is already showing
                if (!showingTakeOver.get()) {
                    SoundEngine.sharedManager().suspendMusicTrack();
                    takeoverResponse.showBuiltInView();
                    showingTakeOver.set(true);
                }
            }

            @Override
            public void onDismissTakeover(TakeoverEvent event) {
                Log.d("GalnofenTakeover", "onTakeoverDismiss");
                // Only the last dismissal resumes; earlier ones leave the flag set and music
                // suspended.
                if (event.isLast())
                    resumeFromTakeover();

                NSMutableDictionary userInfo = new NSMutableDictionary();
                userInfo.setObject(event.getEvent(), "event");
                // The sender is the callback object, not the controller.
                NSNotificationCenter.defaultCenter().postNotification(takeoverDismissNotification, this /*sender*/, userInfo);
            }

            @Override
            public void onFailTakeover(TakeoverEvent event, GalnofenException exception) {
                Log.e("GalnofenTakeover", "onTakeoverFail");
                Log.e("GalnofenTakeover", event.getEvent());
                Log.e("GalnofenTakeover", exception.toString());
            }

            @Override
            public void onEndTakeoverRequest(TakeoverEvent event) {
                Log.d("GalnofenTakeover", "onTakeoverRequestEnd");
                // Resumes here as well, so resumeFromTakeover can run both from the last dismissal
                // and from the request's end.
                resumeFromTakeover();
            }
        });
    }

    protected void resumeFromTakeover() {
        showingTakeOver.set(false);
        SoundEngine.sharedManager().resumeMusicTrack();
    }

    /**
     * Both message callbacks only log what arrived.
     */
    public void initMessageCallback() {
        Callbacks.add(new ReceiveCustomMessageCallback() {

            @Override
            public void onReceiveCustomMessage(CustomMessage customMessage) {
                Log.i("Galnofen", "onTextMessageReceive");
            }
        });
        Callbacks.add(new ReceiveAlertMessageCallback() {

            @Override
            public void onReceiveAlertMessage(AlertMessage alertMessage) {
                Log.i("Galnofen", "onReceiveAlertMessage");
            }
        });
    }

    /**
     * The alert appears about one second later on the UI handler's thread; if scheduling throws,
     * the message is shown as a short toast.
     */
    public void showMsgDialog(final String Msg) {
        try {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    mUIThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(sharedActivity);
                            builder.setTitle("").setMessage(Msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                }
            }, 1000);
        } catch (Exception e) {
            Toast.makeText(sharedActivity.getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Registers four Galnofen callbacks: bundle acknowledgment (logged only), virtual-good
     * purchase, restore (ignored) and bundle message (credits points).
     */
    public void initIAPCallback() {
        Callbacks.add(new ReceiveVirtualItemBundleAcknowledgmentCallback() {

            @Override
            public void onReceiveVirtualItemBundleAcknowledgment(VirtualItemBundleAcknowledgment virtualItemBundleAcknowledgment) {
                Log.i("GalnofenPurchase", "onReceiveVirtualItemBundleAcknowledgment");
            }
        });
        Callbacks.add(new PurchaseVirtualGoodCallback() {

            @Override
            public void onPurchaseVirtualGood(VirtualGood virtualGood, CallbackContext callbackContext, GalnofenException e) {
                // any answer ends the pending purchase: the dialog's packages take taps again (as GalnofenCallbacks does)
                pRootViewController.iap.buttonlock = true;
                if (e == null) {
                    Log.i("GalnofenPurchase", "PurchaseComplete");
                    // As on a failure, a non-numeric id or one with no package is reported as it is
                    InAppPurchasePackage selectedPackage = virtualGood.getVirtualGoodId().matches("\\d+") ? InAppPurchaseManager.sharedManager().getInAppPurchasePackage(
                            Integer.parseInt(virtualGood.getVirtualGoodId())) : null;
                    Map<String, String> para = new HashMap<String, String>();
                    // A found package is reported as points and currency, for example "500 Pet
                    // Points"; otherwise the raw id is reported.
                    para.put("Package Purchased", selectedPackage == null ? virtualGood.getVirtualGoodId() : String.format("%s",
                            Integer.toString(selectedPackage.points) + " " + selectedPackage.currencyName));

                    GalnofenWrapper.reportAppEvent("Package Purchased", para);
                } else if (e instanceof PurchaseFailedException) {
                    Log.i("GalnofenPurchase", "PurchaseFail");
                    Log.i("GalnofenPurchase", e.toString());

                    // desc stays empty when the package lookup returns null, and then no failure
                    // notification is posted.
                    String desc = "";
                    try {
                        InAppPurchasePackage selectedPackage = InAppPurchaseManager.sharedManager().getInAppPurchasePackage(
                                Integer.parseInt(virtualGood.getVirtualGoodId()));
                        if (selectedPackage != null)
                            desc = String.format("%s", Integer.toString(selectedPackage.points));
                    } catch (NumberFormatException ex) {
                        // Non-numeric ids are reported as they are
                        desc = virtualGood.getVirtualGoodId();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (!desc.equals("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // For id "2" whose package has 250 points, the notification carries
                            // {"error":"250"}.
                            jsonObject.put("error", desc);
                        } catch (JSONException e1) {
                            Log.w("GalnofenPurchase", "Invalid format for App Event Callback" + e1.toString());
                        }

                        NSNotificationCenter.defaultCenter().postNotification(
                                GalnofenWrapper.GalnofenPurchaseProductPackageFailNotification, this, jsonObject);
                    }
                } else if (e instanceof PurchaseCancelledException) {
                    Log.i("GalnofenPurchase", "PurchaseCancel");
                }
            }
        });
        Callbacks.add(new RestoreVirtualGoodsCallback() {

            @Override
            public void onRestoreVirtualGoods(List<VirtualGood> virtualGoods, CallbackContext callbackcontext,
                    GalnofenException e) {
            }
        });
        // Credits every item in a received bundle as game points.
        Callbacks.add(new ReceiveVirtualItemBundleMessageCallback() {

            @Override
            public void onReceiveVirtualItemBundleMessage(VirtualItemBundleMessage virtualItemBundleMessage) {
                Log.i("GalnofenProductMessage", "onProductMessageReceive");

                int qty = 0;
                Iterator<VirtualItemAndQuantity> itr = virtualItemBundleMessage.getVirtualItemBundle().getVirtualItemAndQuantities()
                        .iterator();
                String productId = "", text = virtualItemBundleMessage.getText("");
                SourceAddress source = virtualItemBundleMessage.getSource();

                // Credits each item's quantity; productId is only logged, so every item counts as
                // game points whatever its id.
                while (itr.hasNext()) {
                    VirtualItemAndQuantity bundleItem = itr.next();

                    productId = bundleItem.getVirtualItem().getVirtualItemId();
                    qty = bundleItem.getQuantity();

                    Log.i("GalnofenProductMessage", "Quantity:" + Integer.toString(qty));
                    Log.i("GalnofenProductMessage", "Product:" + productId);

                    // items from a channel source count as bought
                    if (source.getType() == AddressType.Channel) {
                        InAppPurchaseManager.sharedManager().gamePointsDidBuy(qty);
                    } else {
                        InAppPurchaseManager.sharedManager().gamePointsDidReceive(qty, text);
                    }
                }

                Log.i("GalnofenProductMessage", "Text: " + text);
            }
        });
    }
}
