/*
 * Calls checkreward for a target app and keeps the returned data only if its HMAC-SHA1 signature,
 * keyed by the session token, matches. The request JSON gains srcappid, set to the target bundle
 * id, and the signed form adds sig over that JSON. The factory dispatches the call at once through
 * PPSConnect. Verified data is stored under ppskit_checkreward_datastore, and postNotification
 * broadcasts ppskit_checkreward_notification when it is present.
 */
package com.velvovan.ppsKit;

import android.util.Log;
import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckReward extends APICall
{
    public static final String PPSKIT_CHECKREWARD_DATASTORE_KEY = "ppskit_checkreward_datastore";
    public static final String PPSKIT_CHECKREWARD_ERROR_KEY = "error";
    public static final String PPSKIT_CHECKREWARD_NOTIFICATION = "ppskit_checkreward_notification";

    public CheckReward(final String bundleID) {
        apiMethod = "checkreward";
        TAG = "CheckReward";
        targetBundleID = bundleID;
    }

    /**
     * The call is submitted before it is returned, so the caller receives a request already in
     * flight.
     */
    public static CheckReward apicallWithTargetBundleId(final String bundleID) {
    	CheckReward apicall = new CheckReward(bundleID); 
        PPSConnect.sharedManager().callAPIMethod(apicall);
        return apicall;
    }

    public NSDictionary buildRequestJSONDict() {
        // Copies the base appid/ver/udid dictionary and adds srcappid; setObject takes the value
        // first and the key second.
        NSMutableDictionary jsonDict = NSMutableDictionary.dictionaryWithDictionary(super.buildRequestJSONDict());
        jsonDict.setObject(this.targetBundleID, "srcappid");
        return NSDictionary.dictionaryWithDictionary(jsonDict);
    }

    @Override
    public NSDictionary getDataStoreInfo() {
        NSDictionary ret = null;
        String responseStr = responseHandler.responseData;
    
        System.out.println("checkreward responseStr: " + responseHandler.responseData);
    
        String restoreData =null;
        String sig=null;
        try{
	        JSONObject jObject = new JSONObject(responseStr);
	        restoreData = jObject.getString("data");
	        sig = jObject.getString("sig");
            Log.i(TAG, "JSON data : " + jObject);
        }
        catch(JSONException e){return ret;} // If it fails, then we don't have the data, etc.
        catch(Exception e){return ret;}
        
        //begin digest verification
        try {
            // getString either returns a value or throws, so once parsing succeeds both data and
            // sig are set. The auth datastore is still required.
            if (restoreData!=null 
            		&& PPSConnect.sharedManager().objectForKey(AuthToken.PPSKIT_AUTH_DATASTORE_KEY) != null) {
                
                String authtoken = (String) PPSConnect.sharedManager().
				 objectForKey(AuthToken.PPSKIT_AUTH_DATASTORE_KEY).
				 objectForKey(AuthToken.PPSKIT_AUTH_SESSION_KEY);
                
                Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
                SecretKeySpec seckey = new SecretKeySpec(authtoken.getBytes(), "HmacSHA1");
                hmacSHA1.init(seckey);
       
                
                byte digest[] = hmacSHA1.doFinal(restoreData.getBytes());
                String localSig = hexStringWithByteArray(digest);
                // The lowercase local hex must match the server's sig byte for byte.
                if (MessageDigest.isEqual(localSig.getBytes(), sig.getBytes())){
                    NSDictionary restoreDict = NSDictionary.dictionaryWithJson(restoreData);
                    ret = NSDictionary.dictionaryWithObject(CheckReward.PPSKIT_CHECKREWARD_DATASTORE_KEY, restoreDict);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure during verification, including a missing session token or malformed data
            // JSON, is logged and leaves the result null.
            Log.w(TAG, "JSON exception: " + e.getMessage());
        }
    //end digest verification
        
        return ret;
    }

    public List<Pair<String, String>> buildRequestData()
    {
    List<Pair<String, String>> oldRequestData = super.buildRequestData();
    List<Pair<String, String>> newRequestData = new ArrayList<Pair<String,String>>(oldRequestData.size()+1);
    newRequestData.addAll(oldRequestData);
    // The signature is computed over JSON that already contains srcappid, so the target id is
    // covered by it.
    newRequestData.add(new Pair<String, String>("sig", buildSig(buildRequestJSON())));
        return newRequestData;
    }    
    
    @Override
    public void postNotification(NSDictionary datastore) {
        // Reads the shared manager's mDataStore directly, not the datastore argument.
        NSDictionary DataRestore = (NSDictionary) PPSConnect.sharedManager().mDataStore.objectForKey(CheckReward.PPSKIT_CHECKREWARD_DATASTORE_KEY);
        if (DataRestore != null) {
            PPSConnect.sharedManager().postNotification(CheckReward.PPSKIT_CHECKREWARD_NOTIFICATION);
            Log.i(TAG, DataRestore.JSONString());
        }
    }

    /**
     * Set only by the constructor and sent as srcappid.
     */
    protected String targetBundleID;

}
