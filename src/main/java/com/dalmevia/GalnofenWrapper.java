/*
 * Wraps the Galnofen SDK behind a lazily created singleton whose init registers SDK callbacks once
 * and starts push registration. Cargo updates and product queries store their results on the
 * instance, and app events and query or purchase outcomes are forwarded to the game through
 * NSNotificationCenter. The static event and purchase calls need setActivityRef first, because
 * they pass the activity from a weak reference to the SDK. A purchase looks up the virtual-good
 * cache that queryProductPackage fills, so a query must succeed before any purchase can start.
 */
package com.dalmevia;

import android.app.Activity;
import android.util.Log;

import com.velvovan.iPhoneToAndroid.NSNotificationCenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galnofen.android.CallbackContext;
import galnofen.android.Callbacks;
import galnofen.android.DetectEnvarsCargoChangeCallback;
import galnofen.android.DeviceIdentifiers;
import galnofen.android.GalnofenException;
import galnofen.android.appevent.AppEvents;
import galnofen.android.appevent.ReportAppEventCallback;
import galnofen.android.appevent.ReportAppEventCommand;
import galnofen.android.pushnotification.OpenPushNotificationCallback;
import galnofen.android.pushnotification.PushNotificationServiceProvider;
import galnofen.android.pushnotification.PushNotifications;
import galnofen.android.pushnotification.RegisterPushNotificationCallback;
import galnofen.android.pushnotification.RegisterPushNotificationCommand;
import galnofen.android.pushnotification.UnregisterPushNotificationCallback;
import galnofen.android.takeover.Takeovers;
import galnofen.android.virtualgood.FindVirtualGoodsCallback;
import galnofen.android.virtualgood.FindVirtualGoodsCommand;
import galnofen.android.virtualgood.PurchaseVirtualGoodCommand;
import galnofen.android.virtualgood.VirtualGood;
import galnofen.android.virtualgood.VirtualGoods;

import org.json.JSONException;
import org.json.JSONObject;

public class GalnofenWrapper {
	static String LOG_TAG = "GalnofenWrapper";
	
	// control
	private static GalnofenWrapper s_instance = null;
	/**
	 * Does not keep the activity alive; get() returns null once it is collected, and that null is
	 * passed on to the SDK as is.
	 */
	private static WeakReference<Activity> _weakActivityRef = null;
	private Boolean _bInitialized = false;
	
	/**
	 * Posted by queryProductPackage after the cache is replaced, with the wrapper instance as
	 * sender and no payload.
	 */
	public static String GalnofenQueryProductPackagesSuccessNotification = "GalnofenQueryProductPackagesSuccessNotification"; 
	/**
	 * Posted by purchaseProductPackage when the id is not in the cache or maps to null.
	 */
	public static String GalnofenPurchaseProductPackageFailNotification = "GalnofenPurchaseProductPackageFailNotification"; 
	
	// cargo
	private JSONObject _envarsCargo;
		
	// virtual goods
	Map<String, VirtualGood> _virtualGoodCache = null;		
	
	/**
	 * Returns the live map, not a copy; it stays null until the first successful query.
	 */
	public Map<String, VirtualGood> getVirtualGoodCache()
	{
		return _virtualGoodCache;
	}
	
	// setup
	public static GalnofenWrapper getInstance() {		
		// Created on first use; init runs here, so callbacks are registered before any caller gets
		// the instance.
		if (s_instance==null) {
			s_instance = new GalnofenWrapper();
			s_instance.init();
		}
		return s_instance;
	}
	
	protected GalnofenWrapper() {
		super();
	}

	/**
	 * The flag makes a repeated call a no-op, so callbacks are not added twice and push
	 * registration is not repeated.
	 */
	void init() {
		if (!_bInitialized) {	
			// callback
			Callbacks.add(new DetectEnvarsCargoChangeCallback() {
	
				@Override	
				public void onDetectEnvarsCargoChange(JSONObject jsonObject) {
					Log.d(LOG_TAG, "onDetectEnvarsCargoChange");
					// Replaces the whole cargo on each change; getCargo returns null until the
					// first change arrives.
					_envarsCargo = jsonObject;
				}
	
			});
	
			Callbacks.add(new ReportAppEventCallback() {
				@Override
				public void onReportAppEvent(String event, Map<String, String> parameters, Activity activity, CallbackContext context) {
					Log.d(LOG_TAG, "onReportAppEvent:" + event);
					
					// forward App Event
					JSONObject jsonParam = new JSONObject();
					// Each parameter becomes a string field; a key that JSONObject.put rejects is
					// logged and skipped, and the rest are still forwarded.
					for (Map.Entry<String,String> entry : parameters.entrySet())
					{
					    try {
							jsonParam.put(entry.getKey(), entry.getValue());
						} catch (JSONException e) {
							Log.w(LOG_TAG, "Invalid format for App Event Callback" + e.toString());
						}
					}		
					
					// The event name becomes the notification name, with the activity as sender
					// and the JSON as payload.
					NSNotificationCenter.defaultCenter().postNotification(event, activity, jsonParam);					
				}
			});
	
			// Push notification registration callback
			Callbacks.add(new RegisterPushNotificationCallback() {
				@Override
				public void onRegisterPushNotification(String regisrationId,
						PushNotificationServiceProvider provider,
						GalnofenException exception) {
					if (exception == null) {
						Log.d(LOG_TAG, "onRegisterPushNotification. Registration id:" + regisrationId);
					} else {
						Log.e(LOG_TAG, "onRegisterPushNotification Failed. " + exception.toString());
					}
				}
			});
		
			// Push notification unregistration callback
			Callbacks.add(new UnregisterPushNotificationCallback() {
				@Override
				public void onUnregisterPushNotification(String regisrationId,
						PushNotificationServiceProvider provider,
						GalnofenException exception) {
					if (exception == null) {
						Log.d(LOG_TAG, "onUnregisterPushNotification. Registration id:" + regisrationId);
					} else {
						Log.e(LOG_TAG, "onUnregisterPushNotification Failed. " + exception.toString());
					}
				}
			});
			
			// Push notification open callback
			Callbacks.add(new OpenPushNotificationCallback() {
				@Override
				public void onOpenPushNotification(JSONObject data) {
					Log.d(LOG_TAG, "onOpenPushNotification. Data: " + data.toString());
				}
			});
			
			// Runs as part of init, so registration starts on the first getInstance call; its
			// result arrives in the RegisterPushNotificationCallback added above.
			RegisterPushNotificationCommand command = PushNotifications.registerDevice();
			if (command != null) {
				Log.d(LOG_TAG, "Registering for push notifications. installId: " + DeviceIdentifiers.getInstallationId().getId());
				command.execute(); 
			}
			else {
				Log.e(LOG_TAG, "Failed to register for push notifications. RegisterPushNotificationCommand was null");
			}

			_bInitialized = true;
		}
	}
	
	public static void setActivityRef(Activity activity)
	{
		_weakActivityRef = new WeakReference<Activity>(activity);
	}
	
	public static void reportAppEvent(String strEvent ) {
		// Passes null parameters, which skips setParameters below.
		reportAppEvent(strEvent,null);
	}

	public static void reportAppEvent(String strEvent, Map<String, String> parameters ) {
		// Without setActivityRef the event is dropped with only a log line.
		if ( _weakActivityRef == null )
		{
			Log.e("GalnofenWrapper", "Activity Reference not set");
		}
		else
		{
			ReportAppEventCommand command = AppEvents.report(strEvent, _weakActivityRef.get());
			if (parameters!=null)
				command.setParameters(new HashMap<String, String>(parameters));
			command.execute();
		}
		
	}
	
	public static void queryProductPackage() {
		Log.d("GalnofenWrapper", "queryProductPackage ");
		FindVirtualGoodsCommand command = VirtualGoods.find();
		// If find returns null, nothing happens and no notification is posted.
		if (command != null) {
			command.setCallback(new FindVirtualGoodsCallback() {
				@Override
				public void onFindVirtualGoods(
						List<VirtualGood> virtualGoods,
						CallbackContext context,
						GalnofenException exception) {
					
					Log.d("GalnofenWrapper", "onFindVirtualGoods");
					// A fresh map replaces the cache as a whole, so goods missing from the new
					// list disappear, and a duplicate id keeps the last good in list order. E.g.
					// goods with ids a and b give {a, b}; a later purchase of c posts the fail
					// notification.
					Map<String, VirtualGood> virtualGoodMap = new HashMap<String, VirtualGood>();
					if (exception == null) {
						for (VirtualGood virtualGood : virtualGoods) {                                                                        
							virtualGoodMap.put(virtualGood.getVirtualGoodId(), virtualGood);						
						}
						
						getInstance()._virtualGoodCache = virtualGoodMap;
						NSNotificationCenter.defaultCenter().postNotification(GalnofenQueryProductPackagesSuccessNotification,GalnofenWrapper.getInstance(),null);
					} 
					else {
						// On failure the previous cache is kept and no notification is posted.
						Log.e("GalnofenWrapper", "query Product Package Failed: " + exception.getMessage());
					
					}
				}
			});   
			command.execute();
		}
	}

	/**
	 * Goes through getInstance, so this call also runs init if nothing has yet.
	 */
	public static JSONObject getCargo() {
		// very basic cargo accessor
		return getInstance()._envarsCargo;
	}

	//
	// @return whether a takeover is available for the given tag.
	//
	public static boolean hasTakeover(String tag) {
		Log.i("GalnofenWrapper", "hasTakeover " + tag);
	    // True when the reported available count is above zero; e.g. a count of 0 gives false.
	    return (Takeovers.checkAvailability(tag).getAvailableCount() > 0);
	}
	
	//
	// Purchases a cached virtual good; posts the fail notification if it is not cached.
	//
	public static void purchaseProductPackage(String strPackageID) {	
		// Without setActivityRef nothing is purchased and no fail notification is posted.
		if ( _weakActivityRef == null )
		{
			Log.e("GalnofenWrapper", "Activity Reference not set");
		}
		else
		{
			Log.i("GalnofenWrapper", "Purchase package " + strPackageID);
			// The cache starts null and queryProductPackage fills it, so a purchase before a
			// successful query ends in the else branch below.
			if ( getInstance()._virtualGoodCache != null && getInstance()._virtualGoodCache.containsKey(strPackageID)) {
					VirtualGood virtualGood = getInstance()._virtualGoodCache.get(strPackageID);
					// Covers an id that is present in the map with a null value.
					if ( virtualGood == null ) {
						Log.i("GalnofenWrapper", "Package " + strPackageID + " is null for Purchase package");
						NSNotificationCenter.defaultCenter().postNotification(GalnofenPurchaseProductPackageFailNotification,getInstance(),null);
						return;
					}
					PurchaseVirtualGoodCommand command = virtualGood.purchase(_weakActivityRef.get());
					// The requested event is reported before execute, and only when purchase
					// returns a command; a null command posts no notification.
					if (command != null) {
						reportAppEvent("galnofen:iap:purchaseRequested");
						command.execute();
					}				
			}
			else
			{
				Log.i("GalnofenWrapper", "No " + strPackageID + " found for Purchase package");
				NSNotificationCenter.defaultCenter().postNotification(GalnofenPurchaseProductPackageFailNotification,getInstance(),null);
			}					
		}
	}
	
}
