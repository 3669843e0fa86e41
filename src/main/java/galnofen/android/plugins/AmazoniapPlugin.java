/*
 * Connects the virtual store's in-app purchase plugin contract to the Amazon in-app purchasing
 * SDK. Request methods start asynchronous PurchasingManager calls, and the inner observer finishes
 * each one when the SDK reports back. Item data requested by updateSkuDetails is cached by store
 * SKU and later read by getIapAppStoreInfo. Purchases are tracked through the base class's request
 * registry keyed by request id. Restores and subscription checks share purchaseUpdatesRequests and
 * are told apart by the stored object's type. init must run first, since it creates and registers
 * the observer that every response and isPurchaseReady depend on.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import galnofen.android.GalnofenException;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.util.Logger;
import galnofen.android.virtualstore.ProductPackage;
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
 * Preloaded plugin that supplies the store-specific steps behind BaseIapPlugin, with SDK responses
 * routed back through the AmazonPurchasingProxy instance created in init.
 */
@Plugin(preload = true, version = "1.3")
public class AmazoniapPlugin extends BaseIapPlugin implements IapPlugin, galnofen.android.core.plugin.interfaces.Plugin {

	Logger log = new Logger(AmazoniapPlugin.class);
	
	private static final String AMAZON_STORE_PACKAGE = "com.amazon.venezia";
	
	private static final String AMAZON_STORE_SDKTESTER_PACKAGE = "com.amazon.mas.test";

    /**
     * Maps each pending purchase-updates request id to the IapRestore or IapSubscriptionCheck
     * waiting on it. It is written by restorePurchase and checkSubscriptions and read, re-keyed
     * and cleared by onPurchaseUpdatesResponse.
     */
    private ConcurrentHashMap<String, Object> purchaseUpdatesRequests = new ConcurrentHashMap<String, Object>();
    
    /**
     * Item details keyed by store SKU, filled only when an item data response arrives, so lookups
     * return null until then.
     */
    private IapProducts iapProducts = new IapProducts();

    private AmazonPurchasingProxy amazonPurchasingProxy;

    /**
     * SDK observer whose callbacks complete the asynchronous requests started by the outer plugin,
     * writing results into the outer plugin's caches and maps.
     */
    public class AmazonPurchasingProxy extends BasePurchasingObserver {
        /**
         * Stays false until the SDK calls onSdkAvailable, so isPurchaseReady checks the
         * non-sandbox package before that.
         */
        private boolean isSandboxMode = false;

        public AmazonPurchasingProxy(Context context) {
            super(context);
        }

        @Override
        public void onSdkAvailable(boolean isSandboxMode) {
            log.d("SandboxMode=" + isSandboxMode);

            this.isSandboxMode = isSandboxMode;
        }

        @Override
        public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
            super.onItemDataResponse(itemDataResponse);

            // Every status other than FAILED, including partial success, counts as success, and
            // whatever items came back are cached.
            if (!itemDataResponse.getItemDataRequestStatus().equals(ItemDataResponse.ItemDataRequestStatus.FAILED)) {
                Iterator<String> iterator = itemDataResponse.getItemData().keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each item is stored under its own getSku value, which is the store SKU that
                    // getIapAppStoreInfo looks up later.
                    iapProducts.cache(itemDataResponse.getItemData().get(key));
                }

                // The flag is set before the success callback runs, so code reacting to the
                // callback already sees details as cached.
                isPackagesDetailsCached = true;
                getVirtualStorePackagesUpdateCallback().onPackagesUpdateSuccess();
            } else {
                getVirtualStorePackagesUpdateCallback().onPackagesUpdateFail(new VirtualStoreException("item data request failed"));

            }
        }

        @Override
        public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
            String requestId = purchaseResponse.getRequestId();

            // Looks up the pending purchase that requestPurchase registered under this request id,
            // then discards the registration before handling. A response with no matching record
            // is only logged.
            final IapPurchase iapPurchase = getIapPurchase(requestId);

            removeIapRequest(requestId);

            if (iapPurchase == null) {
                log.w("no previous record for amazon purchase response, requestId: " + requestId);
            } else {
                // The serialised response is attached to the transaction whatever the status, so
                // failed purchases also carry it.
                iapPurchase.getIapTransaction().setPurchaseResponse(getPurchaseResponse(purchaseResponse).toString());

                switch (purchaseResponse.getPurchaseRequestStatus()) {
                    case SUCCESSFUL:
                        // Only a successful purchase is saved to the store before the listener
                        // hears of it; every other status goes to onIapFailed with the status name
                        // as its message.
                        iapPurchase.getManager().getIapStore().save(iapPurchase.getIapTransaction());
                        iapPurchase.getIapPurchaseListener().onIapSuccess(iapPurchase);
                        break;
                    default:
                        iapPurchase.getIapPurchaseListener().onIapFailed(iapPurchase, new VirtualStoreException(purchaseResponse.getPurchaseRequestStatus().toString()));
                        break;
                }
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
            // Responses whose request id was never registered here are ignored.
            if (AmazoniapPlugin.this.purchaseUpdatesRequests.containsKey(purchaseUpdatesResponse.getRequestId())) {
                Object request = AmazoniapPlugin.this.purchaseUpdatesRequests.get(purchaseUpdatesResponse.getRequestId());

                if (request instanceof IapRestore) {
                    final IapRestore iapRestore = (IapRestore) request;

                    switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
                        case SUCCESSFUL:
                            for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                                final String appStoreSku = receipt.getSku();

                                // Restores keep only item types other than subscription and
                                // consumable; subscriptions are handled by checkSubscriptions
                                // instead.
                                if (receipt.getItemType().equals(Item.ItemType.SUBSCRIPTION) || receipt.getItemType().equals(Item.ItemType.CONSUMABLE)) {
                                    // eliminate subscription and consumable
                                } else {
                                    iapRestore.addSku(new IapRestore.Sku(getAppSku(appStoreSku), appStoreSku, getPurchaseResponse(purchaseUpdatesResponse, receipt)));
                                }
                            }

                            // When more pages remain, the same IapRestore is re-keyed under the
                            // next request id, so SKUs accumulate across pages. For example, page
                            // A adds two SKUs, is re-keyed to page B, and B adds one more;
                            // onIapRestoreSuccess then fires once with all three.
                            if (purchaseUpdatesResponse.isMore()) {
                                String requestId = PurchasingManager.initiatePurchaseUpdatesRequest(purchaseUpdatesResponse.getOffset());
                                AmazoniapPlugin.this.purchaseUpdatesRequests.put(requestId, iapRestore);
                                AmazoniapPlugin.this.purchaseUpdatesRequests.remove(purchaseUpdatesResponse.getRequestId());
                            } else {
                                iapRestore.getIapRestoreListener().onIapRestoreSuccess(iapRestore);
                                AmazoniapPlugin.this.purchaseUpdatesRequests.remove(purchaseUpdatesResponse.getRequestId());
                            }
                            break;
                        default:
                            // The exception is set on the restore before onIapRestoreFailed runs
                            // so the listener can read the status name from it.
                            iapRestore.setGalnofenException(new GalnofenException(purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus().name()));
                            iapRestore.getIapRestoreListener().onIapRestoreFailed(iapRestore);
                            AmazoniapPlugin.this.purchaseUpdatesRequests.remove(purchaseUpdatesResponse.getRequestId());
                            break;
                    }
                } else if (request instanceof IapSubscriptionCheck) {
                    final IapSubscriptionCheck iapSubscriptionCheck = (IapSubscriptionCheck) request;

                    switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
                        case SUCCESSFUL:
                            for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                                // The reverse filter of restore: only subscription receipts are
                                // collected, with the same paging as above.
                                if (receipt.getItemType().equals(Item.ItemType.SUBSCRIPTION)) {
                                    // only check subscription
                                    String appStoreSku = receipt.getSku();
                                    iapSubscriptionCheck.addSku(new IapSubscriptionCheck.Sku(getAppSku(appStoreSku), appStoreSku, getPurchaseResponse(purchaseUpdatesResponse, receipt)));
                                }
                            }

                            if (purchaseUpdatesResponse.isMore()) {
                                String requestId = PurchasingManager.initiatePurchaseUpdatesRequest(purchaseUpdatesResponse.getOffset());
                                AmazoniapPlugin.this.purchaseUpdatesRequests.put(requestId, iapSubscriptionCheck);
                                AmazoniapPlugin.this.purchaseUpdatesRequests.remove(purchaseUpdatesResponse.getRequestId());
                            } else {
                                // Subscription results go to the plugin-wide subscription
                                // callback, not to a listener on the check object.
                                getSubscriptionCallback().onCheckSuccess(iapSubscriptionCheck);
                                AmazoniapPlugin.this.purchaseUpdatesRequests.remove(purchaseUpdatesResponse.getRequestId());
                            }
                            break;
                        default:
                            getSubscriptionCallback().onCheckFail(new VirtualStoreException(purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus().name()));
                            AmazoniapPlugin.this.purchaseUpdatesRequests.remove(purchaseUpdatesResponse.getRequestId());
                            break;
                    }
                }
            }
        }

        public boolean isSandboxMode() {
            return isSandboxMode;
        }
    }

	@Override
	public void init() {
		super.init();
		
		// Registration must precede any PurchasingManager request, otherwise its responses have no
		// observer to reach.
		amazonPurchasingProxy = new AmazonPurchasingProxy(getGalnofenContext().getContext());
		PurchasingManager.registerObserver(amazonPurchasingProxy);
	}

	@Override
	protected void updateSkuDetails() {
		Set<String> skus = new HashSet<String>();

		// Builds the distinct set of store SKUs for all product packages, skipping packages with
		// no store SKU mapping.
		for (ProductPackage productPackage : getAllProductPackages()) {
			final String sku = getAppStoreSku(productPackage.getPackageId());

			if (sku == null) {
				// no app store sku for this packageId, skip
			} else if (skus.contains(sku)) {
				// already requested, skip
			} else {
				skus.add(sku);
			}
		}

		// Only starts the item data request; the items arrive later in onItemDataResponse.
		iapProducts.cache(skus);
	}

	@Override
	public void login(Activity activity) {

	}

	@Override
	public void logout(Activity activity) {

	}

	@Override
	public void requestPurchase(final IapPurchase iapPurchase) throws VirtualStoreException {
		// Any VirtualStoreException from the base check is thrown before a store request starts.
		super.requestPurchase(iapPurchase);
		
		String requestId = PurchasingManager.initiatePurchaseRequest(iapPurchase.getIapTransaction().getAppStoreSku());

		// Registers the purchase under the SDK's request id so onPurchaseResponse can match the
		// response to it.
		addIapRequest(requestId, iapPurchase);
	}

	@Override
	public void restorePurchase(IapRestore iapRestore) {
		// Starts from the beginning of the purchase history; later pages are requested by
		// onPurchaseUpdatesResponse.
		String requestId = PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);

		purchaseUpdatesRequests.put(requestId, iapRestore);
	}

	@Override
	public boolean isPurchaseReady() {
		// Before onSdkAvailable has run, the sandbox flag is still false, so the non-sandbox store
		// package is checked.
		return amazonPurchasingProxy.isSandboxMode() ? isPackageAvailable(AMAZON_STORE_SDKTESTER_PACKAGE) : isPackageAvailable(AMAZON_STORE_PACKAGE);
	}

	@Override
	public IapAppStoreInfo getIapAppStoreInfo(String packageId) {
		try {
			IapAppStoreInfo appStoreInfo = null;

			// Returns null when no item has been cached for the package's store SKU, for example
			// before item data has arrived.
			final Item item = iapProducts.get(getAppStoreSku(packageId));
			if (item != null) {
				JSONObject info = new JSONObject();

				final String[] priceWithCurrency = getPriceAndCurrency(item.getPrice());
				// Element 0 of the parsed price is used as the currency and element 1 as the
				// price; an empty currency falls back to USD.
				if (priceWithCurrency != null) {
					if (priceWithCurrency[0].length() > 0) {
						info.put("localCurrency", priceWithCurrency[0]);
					} else {
						info.put("localCurrency", "USD");
					}

					info.put("localPrice", priceWithCurrency[1]);
				}

				info.put("productTitle", item.getTitle());

				appStoreInfo = new IapAppStoreInfo(info);
			}

			return appStoreInfo;
		} catch (final Exception e) {
			log.d(e);
			return null;
		}
	}

	@Override
	public void checkSubscriptions(IapSubscriptionCheck iapSubscriptionCheck) {
        // Shares the purchase-updates map with restorePurchase; the response handler picks the
        // subscription path because the stored object is an IapSubscriptionCheck.
        String requestId = PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);

        purchaseUpdatesRequests.put(requestId, iapSubscriptionCheck);
	}

	@Override
	public void consumePackages() {
		
	}

	private class IapProducts {
		private HashMap<String, Item> productList = new HashMap<String, Item>();

		/**
		 * Unlike the Item overload, this stores nothing itself and only asks the SDK for item
		 * data.
		 */
		public void cache(Set<String> skus) {
			PurchasingManager.initiateItemDataRequest(skus);
		}

		public void cache(Item item) {
			productList.put(item.getSku(), item);
		}

		public Item get(String appStoreSku) {
			return productList.get(appStoreSku);
		}
	}
	
    /**
     * Serialises a purchase response into JSON. If a JSONException occurs, the fields added up to
     * that point are still returned.
     */
    private JSONObject getPurchaseResponse(final PurchaseResponse purchaseResponse) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", purchaseResponse.getUserId());
            jsonObject.put("purchaseRequestStatus", purchaseResponse.getPurchaseRequestStatus().name());
            jsonObject.put("requestId", purchaseResponse.getRequestId());

            if (purchaseResponse.getReceipt() != null) {
                jsonObject.put("itemType", purchaseResponse.getReceipt().getItemType().name());
                jsonObject.put("purchaseToken", purchaseResponse.getReceipt().getPurchaseToken());
                jsonObject.put("sku", purchaseResponse.getReceipt().getSku());
                if (purchaseResponse.getReceipt().getSubscriptionPeriod() != null) {
					SubscriptionPeriod sPeriod = purchaseResponse.getReceipt().getSubscriptionPeriod();
					if (sPeriod.getStartDate() != null) {
						jsonObject.put("startDate", purchaseResponse.getReceipt().getSubscriptionPeriod().getStartDate().getTime());
					} else {
						// With org.json, putting a null value leaves the key out, so a missing
						// start date means no startDate key at all.
						jsonObject.put("startDate", null);
					}
					if (sPeriod.getEndDate() != null) {
						jsonObject.put("endDate", purchaseResponse.getReceipt().getSubscriptionPeriod().getEndDate().getTime());
					} else {
						jsonObject.put("endDate", null);
					}
				}
            }
        } catch (final JSONException e) {
        	
        }

        return jsonObject;
	}
    
    /**
     * Serialises one receipt from a purchase-updates response. It uses different key names from
     * the purchase variant (purchaseUpdatesRequestStatus and subscriptionStartDate or
     * subscriptionEndDate), so readers of the stored JSON must expect either form.
     */
    private JSONObject getPurchaseResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse, final Receipt receipt) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("userId", purchaseUpdatesResponse.getUserId());
			jsonObject.put("purchaseUpdatesRequestStatus", purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus().name());
			jsonObject.put("requestId", purchaseUpdatesResponse.getRequestId());

			if (receipt != null) {
				jsonObject.put("itemType", receipt.getItemType().name());
				jsonObject.put("purchaseToken", receipt.getPurchaseToken());
				jsonObject.put("sku", receipt.getSku());

				if (receipt.getSubscriptionPeriod() != null) {
					SubscriptionPeriod sPeriod = receipt.getSubscriptionPeriod();
					if (sPeriod.getStartDate() != null) {
						// Dates are stored as their getTime() values, and a missing date simply
						// omits its key.
						jsonObject.put("subscriptionStartDate", receipt.getSubscriptionPeriod().getStartDate().getTime());
					}
					if (sPeriod.getEndDate() != null) {
						jsonObject.put("subscriptionEndDate", receipt.getSubscriptionPeriod().getEndDate().getTime());
					}
				}
			}
		} catch (final JSONException e) {
				log.d(e);
		}

		return jsonObject;
	}

}
