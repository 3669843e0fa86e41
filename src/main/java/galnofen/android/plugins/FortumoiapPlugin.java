/*
 * Connects the virtual store to the Fortumo payment library by turning each purchase into a
 * Fortumo payment request that runs as a sub-activity, with the outcome delivered back through
 * onActivityResult. Per-service credentials and display options come from the "services" object of
 * the plugin envars, keyed by the transaction's app-store SKU. Each launched purchase is pushed
 * onto a shared list, and each result carrying the request code polls one entry back off, so init
 * must run before any purchase. Restore runs a purchase-history query on a thread pool for each
 * non-consumable service, and subscriptions are reported as unsupported.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Intent;

import com.fortumo.android.Fortumo;
import com.fortumo.android.PaymentRequest;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.util.Logger;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.android.virtualstore.ProductType;
import galnofen.android.virtualstore.VirtualStoreException;
import galnofen.android.virtualstore.impl.data.IapAppStoreInfo;
import galnofen.android.virtualstore.impl.data.IapPurchase;
import galnofen.android.virtualstore.impl.data.IapRestore;
import galnofen.android.virtualstore.impl.data.IapSubscriptionCheck;
import galnofen.android.virtualstore.impl.plugin.BaseIapPlugin;
import galnofen.android.virtualstore.impl.plugin.interfaces.IapPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ActivityLifecycleCallback is what routes activity results to onActivityResult
 * below, where Fortumo results are picked out from the rest.
 */
@Plugin(preload = true, version="1.1")
public class FortumoiapPlugin extends BaseIapPlugin implements IapPlugin, ActivityLifecycleCallback {

    private static final Logger log = new Logger(FortumoiapPlugin.class);
    /**
     * Tags the payment activity started by makePayment so onActivityResult can tell its results
     * apart and pass any other request code to the superclass.
     */
    private static final int REQUEST_CODE = 1234;
    /**
     * Purchases waiting for a payment result; the reference holds null until init sets a list, so
     * requestPurchase and onActivityResult depend on init having run.
     */
    private AtomicReference<LinkedList<IapPurchase>> iapPurchases = new AtomicReference<LinkedList<IapPurchase>>();

    /**
     * Passed as the timeout argument of Fortumo.getPurchaseHistory, separate from the 5000 ms wait
     * on the future in restorePurchase.
     */
    private int timeout = 1000;

    @Override
    public void init() {
        super.init();

        // Library logging follows the "debug" envar and defaults to off when the key is absent.
        Fortumo.setLoggingEnabled(this.getEnvars().optBoolean("debug", false));
        Fortumo.enablePaymentBroadcast(this.getGalnofenContext().getContext(),
                "galnofen.android.fortumoiap.PAYMENT_BROADCAST_PERMISSION");
        // Starts a fresh empty list, so any purchases still pending from an earlier init are
        // dropped.
        this.iapPurchases.set(new LinkedList<IapPurchase>());
    }

    /**
     * Final so subclasses keep the request code that onActivityResult matches on.
     */
    protected final void makePayment(Activity activity, PaymentRequest payment) {
        activity.startActivityForResult(payment.toIntent(activity), REQUEST_CODE);
    }

    @Override
    protected void updateSkuDetails() {
        // No SKU details are fetched from the library, so success is reported at once and the
        // store relies on the locally configured packages.
        this.getVirtualStorePackagesUpdateCallback().onPackagesUpdateSuccess();
    }

    @Override
    public void login(Activity activity) {
        // Does nothing
    }

    @Override
    public void logout(Activity activity) {
        // Does nothing
    }

    @Override
    public void requestPurchase(final IapPurchase iapPurchase) throws VirtualStoreException {
        // The superclass runs first and may throw VirtualStoreException before any payment work
        // starts.
        super.requestPurchase(iapPurchase);

        // Null when the SKU has no matching entry under "services", which leads to the "not found"
        // failure below.
        final AppStoreSkuInfo appStoreSkuInfo = this.deserializeAppStoreSku(iapPurchase.getIapTransaction().getAppStoreSku());
        final ProductPackage productPackage = this.getProductPackage(iapPurchase.getIapTransaction().getAppSku());

        // At least one bundle is required because the product type is read from bundle 0 further
        // down.
        if (appStoreSkuInfo != null && productPackage != null && productPackage.getProductPackageBundles().size() > 0) {
            // The status is looked up by the package name, which is also the product name set on
            // the request.
            final int nonConsumablePaymentStatus = Fortumo.getNonConsumablePaymentStatus(iapPurchase.getActivity(),
                    appStoreSkuInfo.serviceId,
                    appStoreSkuInfo.appSecret,
                    productPackage.getName());
            // Status 2: the non-consumable is already purchased
            if (2 != nonConsumablePaymentStatus) {
                // Set up the payment
                PaymentRequestBuilder requestBuilder = new PaymentRequestBuilder();
                // Service id and app secret both come from the envars entry for this SKU.
                requestBuilder.setService(appStoreSkuInfo.serviceId, appStoreSkuInfo.appSecret);

                // Set the message to be shown in the confirmation dialog
                if (appStoreSkuInfo.displayString != null) {
                    requestBuilder.setDisplayString(appStoreSkuInfo.displayString);
                } else {
                    // Falls back to the package description when the config entry has no
                    // displayString.
                    requestBuilder.setDisplayString(productPackage.getDescription());
                }

                // If there is a credits multiplier available, use it for this payment request
                if (appStoreSkuInfo.creditsMultiplier > 0) {
                    // The multiplier defaults to 0 when absent, so only a positive configured
                    // value reaches the request.
                    requestBuilder.setCreditsMultiplier(appStoreSkuInfo.creditsMultiplier);
                }
                // Set the product name and price from the product package
                requestBuilder.setProductName(productPackage.getName());
                requestBuilder.setPriceAmount(productPackage.getPrice());

                // The first bundle's product type decides the consumable flag; any other type
                // leaves the builder's default in place.
                if (productPackage.getProductPackageBundles().get(0).getProduct().getType().equals(ProductType.Consumable)) {
                    requestBuilder.setConsumable(true);
                } else if (productPackage.getProductPackageBundles().get(0).getProduct().getType().equals(ProductType.NonConsumable)) {
                    requestBuilder.setConsumable(false);
                }

                // Launch the payment request
                makePayment(iapPurchase.getActivity(), requestBuilder.build());

                // push and poll both work at the head of the LinkedList, so with two purchases
                // pending, the first result to arrive is matched to the one launched last.
                this.iapPurchases.get().push(iapPurchase);
            } else {
                // The listener is told synchronously and nothing is pushed, so no activity result
                // is expected for this purchase.
                iapPurchase.getIapPurchaseListener().onIapFailed(iapPurchase,
                        new VirtualStoreException("Package " + iapPurchase.getIapTransaction().getAppSku() + " is already owned"));
            }
        } else {
            iapPurchase.getIapPurchaseListener().onIapFailed(iapPurchase,
                    new VirtualStoreException("Package " + iapPurchase.getIapTransaction().getAppSku() + " not found"));
        }
    }

    /**
     * Builds the settings for one service from envars, returning null and logging when "services",
     * the name or the named entry is missing. For example,
     * {"gold":{"serviceId":"a","appSecret":"b","secret":"c"}} with name "gold" gives serviceId
     * "a", displayString null and creditsMultiplier 0.
     */
    private AppStoreSkuInfo deserializeAppStoreSku(String serviceName) {
        AppStoreSkuInfo appStoreSkuInfo = null;
        final JSONObject services = this.getEnvars().optJSONObject("services");
        if (services != null && serviceName != null) {
            final JSONObject service = services.optJSONObject(serviceName);
            if (service != null) {
                final String serviceId = service.optString("serviceId");
                final String appSecret = service.optString("appSecret");
                final String secret = service.optString("secret");
                if (serviceId != null && appSecret != null && secret != null) {
                    appStoreSkuInfo = new AppStoreSkuInfo();
                    appStoreSkuInfo.serviceId = serviceId;
                    appStoreSkuInfo.appSecret = appSecret;
                    appStoreSkuInfo.secret = secret;
                    // A null default lets requestPurchase detect the missing key and use the
                    // package description.
                    appStoreSkuInfo.displayString = service.optString("displayString", null);
                    // 0 marks "not set", which requestPurchase skips.
                    appStoreSkuInfo.creditsMultiplier = service.optDouble("creditsMultiplier", 0d);
                } else {
                    log.d("Not enough information to make payment");
                }
            } else {
                log.d("Services " + serviceName + " cannot be get");
            }
        } else {
            log.d("Services " + serviceName + " cannot be get");
        }

        return appStoreSkuInfo;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other flows and go to the superclass.
        if (requestCode == REQUEST_CODE) {
            // poll returns null when no purchase is pending, and the result is then ignored.
            final IapPurchase iapPurchase = this.iapPurchases.get().poll();
            if (iapPurchase != null) {
                // Missing intent data counts as a failure whatever the result code was.
                if (data == null) {
                    iapPurchase.getIapPurchaseListener().onIapFailed(iapPurchase,
                            new VirtualStoreException("Fortumo purchase fail - intent data null"));
                    return;
                }
                // Any result other than RESULT_OK is reported as a cancellation.
                if (resultCode == Activity.RESULT_OK) {
                    PaymentResponse response = new PaymentResponse(data);

                    switch (response.getBillingStatus()) {
                        case 2:
                            log.d("Fortumo.MESSAGE_STATUS_BILLED");
                            // Only the purchase object was stored, so the config entry is read
                            // again to get the secret that goes into the stored response.
                            final AppStoreSkuInfo appStoreSkuInfo = this.deserializeAppStoreSku(iapPurchase.getIapTransaction().getAppStoreSku());
                            // Stored as text shaped {"secret":..., "paymentResponse":{...}}, built
                            // by getPurchaseResponse.
                            iapPurchase.getIapTransaction().setPurchaseResponse(this.getPurchaseResponse(appStoreSkuInfo.secret, response).toString());
                            try {
                                final JSONObject purchasedInfo = new JSONObject();
                                purchasedInfo.put("localCurrency", response.getPriceCurrency());
                                purchasedInfo.put("localPrice", response.getPriceAmount());
                                purchasedInfo.put("productTitle", response.getProductName());

                                // If building the receipt JSON throws, the error is logged and
                                // success is still reported below without receipt info.
                                final IapAppStoreInfo appStoreReceiptInfo = new IapAppStoreInfo(purchasedInfo);
                                iapPurchase.getIapTransaction().setIapAppStoreReceiptInfo(appStoreReceiptInfo);
                            } catch (JSONException e) {
                                log.d(e);
                            }
                            iapPurchase.getIapPurchaseListener().onIapSuccess(iapPurchase);
                            break;
                        case 3:
                            log.d("Fortumo.MESSAGE_STATUS_FAILED");
                            iapPurchase.getIapPurchaseListener().onIapFailed(iapPurchase,
                                    new VirtualStoreException("Fortumo purchase fail"));
                            break;
                        // The purchase was already polled from the list, so its listener hears
                        // nothing from this result.
                        case 1:
                            log.d("Fortumo.MESSAGE_STATUS_PENDING");
                            break;
                        default:
                            break;
                    }
                } else {
                    iapPurchase.getIapPurchaseListener().onIapCanceled(iapPurchase);
                }
            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    @Override
    public void restorePurchase(IapRestore iapRestore) {
        try {
            // Taken before the task is submitted because the history query runs on a pool thread
            // and needs an activity.
            final Activity activity = this.getGalnofenServices().getActivityLifecycleHandler().getCurrentActivity();
            final JSONObject services = this.getEnvars().optJSONObject("services");
            Iterator<String> iterator = services.keys();
            while (iterator.hasNext()) {
                String serviceName = iterator.next();
                if (services.has(serviceName)) {

                    final AppStoreSkuInfo appStoreSkuInfo = this.deserializeAppStoreSku(serviceName);
                    // Services that map to no package id are skipped.
                    final String packageId = this.getAppSku(serviceName);
                    if (packageId != null) {
                        final ProductPackage productPackage = this.getProductPackage(packageId);
                        // Only non-consumables are restored, judged by the first bundle's product
                        // type.
                        if (productPackage.getProductPackageBundles().get(0).getProduct().getType().equals(ProductType.NonConsumable)) {
                            // The history query runs on the task runner's executor, and the caller
                            // blocks for at most 5000 ms; a timeout or task error is thrown from
                            // get and ends the whole restore in the failure branch.
                            Future<List<PaymentResponse>> future = this.getGalnofenServices().getTaskrunner().getThreadpoolExecutor().submit(new Callable<List<PaymentResponse>>() {
                                @Override
                                public List<PaymentResponse> call() throws Exception {

                                    return Fortumo.getPurchaseHistory(activity,
                                            appStoreSkuInfo.serviceId,
                                            appStoreSkuInfo.appSecret,
                                            timeout);
                                }
                            });
                            final List<PaymentResponse> purchaseHistory = future.get(5 * 1000, TimeUnit.MILLISECONDS);
                            for (final PaymentResponse response : purchaseHistory) {
                                // Each history entry becomes one restored SKU carrying the package
                                // id, the service name and the same response JSON used for
                                // purchases.
                                iapRestore.addSku(new IapRestore.Sku(packageId, serviceName,
                                        this.getPurchaseResponse(appStoreSkuInfo.secret, response)));
                            }

                        }
                    }
                }
            }
            // Reported once every service has been walked, even when no SKU was added.
            iapRestore.getIapRestoreListener().onIapRestoreSuccess(iapRestore);
        } catch (Exception e) {
            iapRestore.getIapRestoreListener().onIapRestoreFailed(iapRestore);
        }
    }

    @Override
    public boolean isPurchaseReady() {
        // Readiness depends only on the SKU mappings, because no store-side details are fetched.
        return this.isSkuMappingsAvailable();
    }

    @Override
    public IapAppStoreInfo getIapAppStoreInfo(String packageId) {
        // No store info is available from this plugin, so callers always get null.
        return null;
    }

    @Override
    public void checkSubscriptions(IapSubscriptionCheck iapSubscriptionCheck) {
        // Fails every check through the subscription callback; the argument is not used.
        this.getSubscriptionCallback().onCheckFail(new VirtualStoreException("Fortumo does not support subscription"));
    }

    @Override
    public void consumePackages() {
        // Does nothing
    }

    /**
     * Wraps the secret and, when response is not null, every payment response field under
     * "paymentResponse". A JSONException is swallowed, so the caller gets whatever had been put
     * before the error.
     */
    private JSONObject getPurchaseResponse(final String secret, final PaymentResponse response) {
        final JSONObject rtnObject = new JSONObject();

        try {
            rtnObject.put("secret", secret);
            if (response != null) {
                final JSONObject rJson = new JSONObject();
                rJson.put("billingStatus", response.getBillingStatus());
                rJson.put("creditAmount", response.getCreditAmount());
                rJson.put("creditName", response.getCreditName());
                rJson.put("date", response.getDate());
                rJson.put("messageId", response.getMessageId());
                rJson.put("paymentCode", response.getPaymentCode());
                rJson.put("priceAmount", response.getPriceAmount());
                rJson.put("priceCurrency", response.getPriceCurrency());
                rJson.put("productName", response.getProductName());
                rJson.put("serviceId", response.getServiceId());
                rJson.put("sku", response.getSku());
                rJson.put("userId", response.getUserId());

                rtnObject.put("paymentResponse", rJson);
            }
        } catch (JSONException e) {
        }

        return rtnObject;
    }

    /**
     * Holds one service entry read from envars by deserializeAppStoreSku.
     */
    private class AppStoreSkuInfo {
        String serviceId;
        String appSecret;
        /**
         * Copied into every stored purchase and restore response by getPurchaseResponse.
         */
        String secret;
        String displayString;
        double creditsMultiplier;
    }
}
