/*
 * Receives Galnofen SDK events and turns the few that affect the game into calls on game classes,
 * while many other handlers only log the event cargo or convert SDK objects to JSON. The
 * constructor stores the new object in the static s_instance, and initCallbacks then hands that
 * instance to Galnofen.setCallback, so a GalnofenCallbacks must be constructed before
 * initCallbacks runs. setActivityHost keeps the host behind a WeakReference so that onTakeoverLoad
 * can offer each loaded takeover to the host first. Store callbacks reach the purchase screen
 * through RootViewController.pRootViewController.iap. Product messages credit pet points or shop
 * money in MainScene and persist them through DataController.
 */
package galnofen.android.cppwrapper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.dalmevia.prettyPetSalon.system.TransferPetPointsViewController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import galnofen.android.Galnofen;
import galnofen.android.GalnofenException;
import galnofen.android.app.UnauthorizedAccessCallback;
import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appstate.AppStateCallback;
import galnofen.android.appstate.AppStateConflict;
import galnofen.android.appstate.AppStateException;
import galnofen.android.appversioncheck.AppVersionCallback;
import galnofen.android.appversioncheck.NewAppVersion;
import galnofen.android.bannerad.BannerAdCallback;
import galnofen.android.bannerad.BannerAdEvent;
import galnofen.android.bannerad.BannerAdResponse;
import galnofen.android.bannerad.BannerSize;
import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiListener;
import galnofen.android.crashreport.CrashReportCallback;
import galnofen.android.facebook.FacebookApiCallback;
import galnofen.android.facebook.FacebookApiException;
import galnofen.android.facebook.FacebookDialogCallback;
import galnofen.android.facebook.FacebookSessionCallback;
import galnofen.android.message.Message;
import galnofen.android.message.TextMessage;
import galnofen.android.message.TextMessageCallback;
import galnofen.android.message.UntypedMessageCallback;
import galnofen.android.network.NetworkStatus;
import galnofen.android.network.NetworkStatusChangeCallback;
import galnofen.android.pushnotification.PushMessage;
import galnofen.android.pushnotification.PushMessageCallback;
import galnofen.android.pushnotification.google.GooglePushNotificationCallback;
import galnofen.android.pushnotification.google.GooglePushRegistrationException;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.virtualstore.Product;
import galnofen.android.virtualstore.ProductMessage;
import galnofen.android.virtualstore.ProductMessageCallback;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.android.virtualstore.ProductPackageBundle;
import galnofen.android.virtualstore.PurchaseStatusCallback;
import galnofen.android.virtualstore.SubscriptionStatusCallback;
import galnofen.android.virtualstore.VirtualStoreCallback;
import galnofen.android.virtualstore.VirtualStoreException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single listener registered with Galnofen for every callback type it implements; SDK events for
 * ads, takeovers, store, messages, app state and API calls all arrive here.
 */
public class GalnofenCallbacks
    implements NetworkStatusChangeCallback,
               TakeoverCallback,
               CrashReportCallback,
               AppVersionCallback,
               TextMessageCallback,
               UntypedMessageCallback,
               BannerAdCallback,
               AppStateCallback,
               PurchaseStatusCallback,
               ProductMessageCallback,
               SubscriptionStatusCallback,
               PushMessageCallback,
               GooglePushNotificationCallback,
               FacebookSessionCallback,
               FacebookApiCallback,
               FacebookDialogCallback,
               ApiListener,
               VirtualStoreCallback,
               UnauthorizedAccessCallback,
               AppEventCallback{
	
	/**
	 * Holds the version from the most recent onNewAppVersionAvailable call; it stays null until
	 * that callback fires, and each later call overwrites it.
	 */
	public static NewAppVersion lastNewVersion;
	/**
	 * Set by every constructor call, so a second construction replaces the instance that
	 * getCurrentInstance returns and initCallbacks registers.
	 */
	private static GalnofenCallbacks s_instance = null;
	/**
	 * Weak, so this class does not keep the host alive. It is null until setActivityHost runs, and
	 * get() may return null once the host is collected; onTakeoverLoad treats both cases as having
	 * no host.
	 */
	private static WeakReference<IGalnofenWrapperHost> s_hostactivityref = null;
	
	/**
	 * Keeps only the conflict from the latest onAppStateConflict call, replacing any earlier one;
	 * the owner string passed with it is not stored.
	 */
	public static AppStateConflict lastConflict = null;
	
	/**
	 * Records itself as the shared instance but does not register with Galnofen; initCallbacks
	 * does that afterwards.
	 */
	public GalnofenCallbacks(){
		s_instance = this;
	}
	
	/**
	 * Replaces any previous host. Passing null gives a reference whose get() is null, so takeovers
	 * then fall back to the built-in view.
	 */
	public static void setActivityHost(IGalnofenWrapperHost activity){
		s_hostactivityref = new WeakReference<IGalnofenWrapperHost>(activity);
	}
	
	/**
	 * Returns null until the constructor has run at least once.
	 */
	public static GalnofenCallbacks getCurrentInstance(){
		return s_instance;
	}
	
	/**
	 * Passes whatever s_instance holds at call time, so calling this before any construction hands
	 * the SDK null.
	 */
	public static void initCallbacks(){
		Galnofen.setCallback(s_instance);
	}

	@Override
	public void onNetworkStatusChange(NetworkStatus status){
	}

	/**
	 * Logs the dismissal, plus the cargo as JSON text when the event carries any.
	 */
	@Override
	public void onBannerAdDismiss(BannerAdEvent adEvent) {
		Log.i("GalnofenCallbacks", "onBannerAdDismiss");
		JSONObject json_cargo = adEvent.getCargo();
		if(json_cargo != null){
			String json_string = json_cargo.toString();
			Log.i("GalnofenCallbacks", "Cargo:" + json_string);
		}
	}

	@Override
	public void onBannerAdFail(BannerAdEvent adEvent, GalnofenException adException) {
		Log.i("GalnofenCallbacks", "onBannerAdFail");
		JSONObject json_cargo = adEvent.getCargo();
		if(json_cargo != null){
			String json_string = json_cargo.toString();
			
		}
		if(adException != null){
			String err_string = adException.toString();
			
		}
	}

	/**
	 * Sets the banner size on the event as the ad is initialised.
	 */
	@Override
	public void onBannerAdInit(BannerAdEvent adEvent) {
		Log.i("GalnofenCallbacks", "onBannerAdInit");
		JSONObject json_cargo = adEvent.getCargo();
		if(json_cargo != null){
			String json_string = json_cargo.toString();
		}
		
		// Banner size code; only 320x50 is used
		int BannerSize320x50 = 0;
		// With the code fixed at 0, the first case runs and sets 320x50. Codes 1 to 5 select the
		// other BannerSize values, and any other code logs a warning and falls back to 320x50.
		switch ( BannerSize320x50 )
        {
        case 0:
            adEvent.setBannerSize(BannerSize.Size320x50);
            break;
        case 1:
            adEvent.setBannerSize(BannerSize.Size768x90);
            break;
        case 2:
            adEvent.setBannerSize(BannerSize.Size728x90);
            break;
        case 3:
            adEvent.setBannerSize(BannerSize.Size640x100);
            break;
        case 4:
            adEvent.setBannerSize(BannerSize.Size300x250);
            break;
        case 5:
            adEvent.setBannerSize(BannerSize.Size160x600);
            break;
        default:
            
            Log.w("GalnofenWrapper", "[WARNING] Unrecognized banner size code specified. Defaulting to 320x50");
            adEvent.setBannerSize(BannerSize.Size320x50);
        }
	}

	@Override
	public void onBannerAdLoad(BannerAdEvent adEvent,
			BannerAdResponse adResponse) {
		Log.i("GalnofenCallbacks", "onBannerAdLoad");
		// Hands the loaded banner view to the root view controller for placement on screen; if
		// pRootViewController is null, this line throws NullPointerException before the cargo is
		// read.
		RootViewController.pRootViewController.onBannerLoaded(adResponse.getBannerAdView());
		JSONObject json_cargo = adEvent.getCargo();
		if(json_cargo != null){
			String json_string = json_cargo.toString();
		}
	}

	/**
	 * True from the moment the built-in takeover view is shown until onTakeoverDismiss runs; while
	 * it is true, further loaded takeovers are ignored. A takeover that the host handles itself
	 * leaves the flag false.
	 */
	private boolean takeoverVisible = false;
	
	@Override
	public void onTakeoverRequestStart(TakeoverEvent evt) {
		Log.i("GalnofenCallbacks", "onTakeoverRequestStart");
		JSONObject json_cargo = evt.getCargo();
		if(json_cargo != null){
			String cargo_string = json_cargo.toString();
			Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		}
	}
	
	@Override
	public void onTakeoverLoad(TakeoverEvent evt, TakeoverResponse resp) {
		Log.i("GalnofenCallbacks", "onTakeoverLoad");
		JSONObject json_cargo = evt.getCargo();
		if(json_cargo != null){
			String cargo_string = json_cargo.toString();
			Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		}
		
		
		// Skips any takeover that loads while a built-in view is still up, so at most one built-in
		// view is shown at a time.
		if(!takeoverVisible){
			// The host may handle the takeover itself; otherwise show the built-in view
			IGalnofenWrapperHost host = s_hostactivityref == null ? null : s_hostactivityref.get();
			// The host's return value decides the outcome. True means the host took the takeover
			// and the flag stays false; false, or no host at all, shows the built-in view and sets
			// the flag.
			if(host == null || !host.onTakeoverLoad(evt, resp)){
				resp.showBuiltInView();
				takeoverVisible = true;
			}
		}
	}

	/**
	 * Logs the cargo and the exception text but leaves takeoverVisible unchanged, because no view
	 * was shown.
	 */
	@Override
	public void onTakeoverFail(TakeoverEvent evt, GalnofenException exc) {
		Log.i("GalnofenCallbacks", "onTakeoverFail");
		JSONObject json_cargo = evt.getCargo();
		if(json_cargo != null){
			String cargo_string = json_cargo.toString();
			Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		}
		if(exc != null){
			String error_string = exc.toString();
			Log.i("GalnofenCallbacks", "Exception:" + error_string);
		}
	}

	@Override
	public void onTakeoverDismiss(TakeoverEvent evt) {
		Log.i("GalnofenCallbacks", "onTakeoverDismiss");
		// Cleared so that the next onTakeoverLoad may show the built-in view again.
		takeoverVisible = false;
		JSONObject json_cargo = evt.getCargo();
		if(json_cargo != null){
			String json_string = json_cargo.toString();
			Log.i("GalnofenCallbacks", "Cargo:" + json_string);
		}
	}

	@Override
	public void onTakeoverRequestEnd(TakeoverEvent evt) {
		Log.i("GalnofenCallbacks", "onTakeoverRequestEnd");
		JSONObject json_cargo = evt.getCargo();
		if(json_cargo != null){
			String cargo_string = json_cargo.toString();
			Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		}
	}
	
	/**
	 * Builds one JSON object per package. The products array gets one {productId, qty} entry per
	 * bundle, in bundle order; a package with two bundles yields a products array of length 2.
	 * localPrice, cargo and flags are added only when non-null, so readers must treat them as
	 * optional. Any JSONException yields an empty object rather than a partial one.
	 */
	private JSONObject packProductPackageJSON(ProductPackage pkg){
		try{
			JSONObject entry = new JSONObject();
			JSONArray productList = new JSONArray();
			ArrayList<ProductPackageBundle> bundles = pkg.getProductPackageBundles();
			Iterator<ProductPackageBundle> bundles_itr = bundles.iterator();
			while(bundles_itr.hasNext()){
				JSONObject bundle = new JSONObject();
				ProductPackageBundle ppb = bundles_itr.next();
				bundle.put("productId", ppb.getProduct().getProductId());
				bundle.put("qty", ppb.getQuantity());
				productList.put(bundle);
			}
			entry.put("desc", pkg.getDescription());
			entry.put("name", pkg.getName());
			entry.put("price", pkg.getPrice());
			entry.put("packageId", pkg.getPackageId());
			entry.put("products", productList);
			entry.put("image", pkg.getImage());
			
			// The null check on getAppStoreInfo() must come first, so that
			// getLocalPriceWithCurrency is never called on null.
			if(pkg.getAppStoreInfo()!=null && pkg.getAppStoreInfo().getLocalPriceWithCurrency()!=null){
				entry.put("localPrice", pkg.getAppStoreInfo().getLocalPriceWithCurrency());
			}else{
				Log.i("GalnofenCallbacks", pkg.getPackageId() + " Local Price is null");
			}
				
			if(pkg.getCargo()!=null)
				entry.put("cargo", pkg.getCargo());
			if(pkg.getFlags()!=null)
				entry.put("flags", pkg.getFlags());
			entry.put("visible", pkg.isVisible());
			entry.put("section", pkg.getSection());
			entry.put("order", pkg.getOrder());
			
			return entry;
		}catch(JSONException e){
			e.printStackTrace();
			return new JSONObject();
		}
	}
	
	
	@Override
	public void onPurchaseCancel(ProductPackage pkg) {
		Log.i("GalnofenCallbacks", "onProductPurchaseCancel");
		JSONObject pkgjson = packProductPackageJSON(pkg);
		
		// Sets buttonlock to true on the purchase screen, as onPurchaseFail also does, so a cancel
		// and a failure leave the flag in the same state.
		RootViewController.pRootViewController.iap.buttonlock = true;
	}

	@Override
	public void onPurchaseComplete(ProductPackage pkg) {
		Log.i("GalnofenCallbacks", "onProductPurchaseComplete");
		JSONObject pkgjson = packProductPackageJSON(pkg);
		// Requires at least one bundle, because get(0) on an empty list throws
		// IndexOutOfBoundsException. Only the first bundle's quantity is reported: a first bundle
		// of quantity 100 gives onPurchaseComplete(name, 100).
		RootViewController.pRootViewController.iap.onPurchaseComplete(pkg.getName(), pkg.getProductPackageBundles().get(0).getQuantity());
	}

	@Override
	public void onPurchaseFail(ProductPackage pkg,
			VirtualStoreException exc) {
		Log.i("GalnofenCallbacks", "onProductPurchaseFail");
		try{
			JSONObject pkgjson = packProductPackageJSON(pkg);
			// If this put throws, control jumps to the catch and buttonlock is not set for this
			// failure.
			pkgjson.put("error", exc.toString());

			RootViewController.pRootViewController.iap.buttonlock = true;
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchaseRestoreComplete(List<ProductPackage> pkgs) {
		Log.i("GalnofenCallbacks", "onProductRestoreComplete");
		Iterator<ProductPackage> itr = pkgs.iterator();
		JSONArray ret = new JSONArray();
		while(itr.hasNext()){
			ProductPackage p = itr.next();
			JSONObject entry = packProductPackageJSON(p);
			ret.put(entry);
		}
	}

	@Override
	public void onPurchaseRestoreFail(VirtualStoreException exc) {
		Log.i("GalnofenCallbacks", "onProductRestoreFail");
		try{
			JSONObject entry = new JSONObject();
			entry.put("error", exc.toString());
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onProductPackagesQueryComplete(ArrayList<ProductPackage> ps) {
		// An empty list skips the loop entirely; otherwise each package becomes one entry built by
		// packProductPackageJSON.
		if(ps.size() > 0){
			Iterator<ProductPackage> itr = ps.iterator();
			JSONArray ret = new JSONArray();
	        while(itr.hasNext()){
	        	ProductPackage p = itr.next();
	        	JSONObject entry = packProductPackageJSON(p);
	        	ret.put(entry);
	        }
		}
	}

	@Override
	public void onProductPackagesQueryFail(VirtualStoreException exc) {
	}

	@Override
	public void onProductsQueryComplete(ArrayList<Product> ps) {
		if(ps.size() > 0){
			Iterator<Product> itr = ps.iterator();
			JSONArray ret = new JSONArray();
	        
	        while(itr.hasNext()){
	        	// The try block covers a single product, so an exception skips only that product's
	        	// entry and the loop continues. Because next() sits inside the try, the iterator
	        	// still advances, and the loop cannot repeat the same product.
	        	try{
		        	Product p = itr.next();
		        	JSONObject entry = new JSONObject();
		        	entry.put("productId", p.getProductId());
		        	entry.put("name", p.getName());
		        	entry.put("desc", p.getDescription());
		        	entry.put("cargo", p.getCargo());
		        	entry.put("type", p.getType());
		        	entry.put("image", p.getImage());
		        	ret.put(entry);
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
		}
	}

	@Override
	public void onProductsQueryFail(VirtualStoreException exc) {
	}

	@Override
	public void onSubscriptionCheckComplete(List<ProductPackage> productPackages) {
		// Each subscribed package is converted the same way as in the package query.
		if(productPackages.size() > 0){
			Iterator<ProductPackage> itr = productPackages.iterator();
			JSONArray ret = new JSONArray();
	        while(itr.hasNext()){
	        	ProductPackage p = itr.next();
	    		JSONObject entry = packProductPackageJSON(p);
	    		ret.put(entry);
	        }
		}
	}

	@Override
	public void onSubscriptionCheckFail(VirtualStoreException e) {
	}

	@Override
	public void onUntypedMessageReceive(Message msg) {
	}

	@Override
	public void onTextMessageReceive(TextMessage msg) {
		Log.i("GalnofenCallbacks", "onTextMessageReceived");
	    String text = msg.getText("");
	}

	
	@Override
	public void onProductMessageReceive(ProductMessage msg) {
		Log.i("GalnofenCallbacks", "onProductMessageReceive");
		Iterator<ProductPackageBundle> itr = msg.getProductPackageBundles().iterator();
		String text = msg.getText("");
		// Credit each received bundle to the matching in-game currency
		while(itr.hasNext()){
			ProductPackageBundle b = itr.next();
        	String productId = b.getProduct().getProductId();
        	int qty = b.getQuantity();
        	Log.i("GalnofenCallbacks", "Quantity:" + Integer.toString(qty));
        	Log.i("GalnofenCallbacks", "Product:" + productId);
        	// Only the product ids GamePoint and Money change balances; any other id is logged and
        	// otherwise ignored. For a GamePoint bundle with qty 50, nPetPoints and
        	// nOverallPetPoints each grow by 50 and the points are saved.
        	if (productId.equals("GamePoint"))
        	{
        		MainScene.nPetPoints += qty;
        		MainScene.nOverallPetPoints += qty;
                // Saved inside the loop, so a message with several matching bundles writes once
                // per matching bundle.
                DataController.savePetPoints();
        		
        	}else if (productId.equals("Money")){
        		MainScene.nShopMoney += qty;
        		MainScene.nOverallMoneyEarned += qty;
        		DataController.saveMoney();
        	}
        	// Refreshes the transfer screen only when one is open, and does so once per bundle,
        	// whether or not the bundle matched a currency.
        	if (TransferPetPointsViewController.currentInstance!=null)
        	{
        		TransferPetPointsViewController.currentInstance.updateInfo();
        	}
		}
	}
	
	@Override
	public void onNewAppVersionAvailable(NewAppVersion version) {
		// Stored in the static field so other code can read it after this callback returns.
		lastNewVersion = version;
		version.isCriticalUpdate();
	}
	
	@Override
	public void onPreviousCrashDetect() {
	}
	
	/**
	 * Declared native, so its body must come from a loaded native library; calling it before that
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	private native void nativeOnBannerAdFail(String event, String data);

	@Override
	public void onFacebookDialogCancel(JSONObject cargo) {
	}

	@Override
	public void onFacebookDialogFail(Exception exc, JSONObject cargo) {
	}

	@Override
	public void onFacebookDialogResponse(Bundle response, JSONObject cargo) {
		// Flattens the dialog's response Bundle into JSON text through bundleToString.
		String responseString = bundleToString(response);
	}

	@Override
	public void onFacebookApiResponse(Map<String, Object> response,
			JSONObject cargo) {
		// Wraps the response map in a JSONObject so that it can be logged as a single JSON string.
		JSONObject graph_object = new JSONObject(response);
		String response_data = graph_object.toString();
		Log.i("GalnofenCallbacks", "onFacebookApiResponse");
		Log.i("GalnofenCallbacks", response_data);
	}

	@Override
	public void onFacebookApiFail(FacebookApiException exc, JSONObject cargo) {
	}

	@Override
	public void onFacebookCancelLogin() {
	}

	@Override
	public void onFacebookSessionFail(Exception exc) {
	}

	@Override
	public void onFacebookLogin() {
	}

	@Override
	public void onFacebookLogout() {
	}
	
	/**
	 * Converts a Bundle to JSON text, recursing into nested Bundles. Only String, Integer, Float,
	 * Double and Boolean values are kept; a key holding any other type, such as Long or an array,
	 * or holding null, is dropped. A nested Bundle is rendered to text and parsed back, so it is
	 * stored as an object, not a string: {a: "x", b: {c: 1}} becomes {"a":"x","b":{"c":1}}.
	 */
	protected String bundleToString(Bundle values){
		Set<String> keys = values.keySet();
        Iterator<String> it = keys.iterator();
        
        JSONObject jobj = new JSONObject();
        
        while(it.hasNext()){
        	String key = it.next();
        	Object value = values.get(key);
        	
        	if(value instanceof Bundle){
        		Bundle bvalue = (Bundle)value;
        		if(bvalue != null){
		    		try{
		    			JSONObject jsubobj = new JSONObject(bundleToString(bvalue));
		    			jobj.put(key, jsubobj);
		    		}catch(JSONException e){
		    			e.printStackTrace();
		    		}
        		}
        	}else if(value instanceof String){
        		String str_value = (String)value;
        		if(str_value != null){
	        		try{
		    			jobj.put(key, str_value);
		    		}catch(JSONException e){
		    			e.printStackTrace();
		    		}
        		}
        	}else if(value instanceof Integer){
        		Integer int_value = (Integer)value;
        		if(int_value != null){
	        		try{
		    			jobj.put(key, int_value);
		    		}catch(JSONException e){
		    			e.printStackTrace();
		    		}
        		}
        	}else if(value instanceof Float){
        		Float flt_value = (Float)value;
        		if(flt_value != null){
	        		// JSONObject rejects NaN and infinite numbers with JSONException; the catch
	        		// prints the exception and that key is left out.
	        		try{
		    			jobj.put(key, flt_value);
		    		}catch(JSONException e){
		    			e.printStackTrace();
		    		}
        		}
        	}else if(value instanceof Double){
        		Double dbl_value = (Double)value;
        		if(dbl_value != null){
	        		try{
		    			jobj.put(key, dbl_value);
		    		}catch(JSONException e){
		    			e.printStackTrace();
		    		}
        		}
        	}else if(value instanceof Boolean){
        		Boolean bool_value = (Boolean)value;
        		if(bool_value != null){
	        		try{
		    			jobj.put(key, bool_value);
		    		}catch(JSONException e){
		    			e.printStackTrace();
		    		}
        		}
        	}
        }
        return jobj.toString();
	}
	
	@Override
	public void onGooglePushRegister(String registrationId) {
	}
	
	@Override
	public void onGooglePushRegistrationFail(GooglePushRegistrationException exc) {
	}
	
	@Override
	public void onGooglePushUnregister(String registrationId) {
	}
	
	@Override
	public void onPushMessageReceive(PushMessage message){
	}

	@Override
	public void onAppStateBackupComplete(String owner) {
	}

	@Override
	public void onAppStateBackupFail(String owner, AppStateException exc) {
	}

	@Override
	public void onAppStateConflict(String owner, AppStateConflict conflict) {
        // Only the latest conflict is stored; nothing here resolves it.
        lastConflict = conflict;
	}

	@Override
	public void onAppStateRestoreComplete(String owner) {
	}

	@Override
	public void onAppStateRestoreFail(String owner, AppStateException exc) {
	}

	@Override
	public void apiFailed(Api api, List<GalnofenException> excs) {
		try{
	        // Follows getApiRequest, getApiPayload and getPayload in turn. A null at any step
	        // throws NullPointerException, which the JSONException catch below does not handle.
	        JSONObject apiRequest = api.getApiRequest().getApiPayload().getPayload();
	        
	        // Holds one string per exception, in list order, placed under errors beside the
	        // original request payload.
	        JSONArray error_list = new JSONArray();
	        Iterator<GalnofenException> itr = excs.iterator();
	        while(itr.hasNext()){
	        	error_list.put(itr.next().toString());
	        }
	        
	        JSONObject ret = new JSONObject();
	        ret.put("request", apiRequest);
	        ret.put("errors", error_list);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void apiSuccess(Api api) {
		try{
	        // Wraps the response payload under the key response and logs it as one line.
	        JSONObject apiPayload = api.getApiResponse().getApiPayload().getPayload();
	        JSONObject ret = new JSONObject();
	        ret.put("response", apiPayload);
	        Log.i("GalnofenCallbacks", "apiSuccess: " + ret.toString() );
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onEvent(String name, Map<String, String> params, Activity activity) {
			JSONObject graph_object;
			// A null params map becomes an empty JSON object, so the log shows {} and the call
			// does not fail.
			if(params == null){
				graph_object = new JSONObject();
			}else{
				graph_object = new JSONObject(params);
			}
			String params_data = graph_object.toString();
			Log.i("GalnofenCallbacks", "onEvent");
			Log.i("GalnofenCallbacks", params_data);
	}

	@Override
	public void onAccessDeny() {
	}
}
