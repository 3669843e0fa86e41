/*
 * Calls checkrestore with a signed request, and keeps the restore data only if the server's
 * signature matches an HMAC-SHA1 of that data, keyed by the current session token. Verified data
 * is stored as a dictionary under ppskit_checkrestore_datastore. postNotification broadcasts
 * ppskit_checkrestore_notification only when that entry exists.
 */
package com.velvovan.ppsKit;

import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSDictionary;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRestore extends APICall
{
    public static final String PPSKIT_CHECKRESTORE_DATASTORE_KEY = "ppskit_checkrestore_datastore";
    public static final String PPSKIT_CHECKRESTORE_ERROR_KEY = "error";
    public static final String PPSKIT_CHECKRESTORE_NOTIFICATION = "ppskit_checkrestore_notification";

    public CheckRestore() {
        apiMethod = "checkrestore";
        TAG = "CheckRestore";
    }

    public static CheckRestore apicall() {
    	CheckRestore apicall = new CheckRestore();

        return apicall;
    }

    @Override
    public NSDictionary getDataStoreInfo()
    {
        NSDictionary ret = null;
        String responseStr = responseHandler.responseData;
        
        String restoreData = null;
        String sig = null;
        try{
	        // The response must be an object with string fields data and sig. A parse failure
	        // leaves both null, which then makes the verification below throw, so the method
	        // returns null.
	        JSONObject jObject = new JSONObject(responseStr);
	        restoreData = jObject.getString("data");
	        sig = jObject.getString("sig");
        }
        catch(JSONException e){} // If it fails, then we don't have the data, etc.
        catch(Exception e){}
        // begin digest verification
        try {
            // Without an auth datastore there is no key to verify with, so the result stays null.
            if (PPSConnect.sharedManager().objectForKey(AuthToken.PPSKIT_AUTH_DATASTORE_KEY) != null) { // need auth token to verify
                String authtoken = (String) PPSConnect.sharedManager().
                					 objectForKey(AuthToken.PPSKIT_AUTH_DATASTORE_KEY).
                					 objectForKey(AuthToken.PPSKIT_AUTH_SESSION_KEY);
                Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
                SecretKeySpec seckey = new SecretKeySpec(authtoken.getBytes(), "HmacSHA1");
                hmacSHA1.init(seckey);
                byte digest[] = hmacSHA1.doFinal(restoreData.getBytes());
                String localSig = hexStringWithByteArray(digest);
                // hexStringWithByteArray lowercases its output, so the server's sig must be
                // lowercase hex of exactly the same length to match.
                if (MessageDigest.isEqual(localSig.getBytes(), sig.getBytes())){
                    NSDictionary restoreDict = NSDictionary.dictionaryWithJson(restoreData);
                    // The verified data is parsed as JSON and nested under the checkrestore key.
                    ret = NSDictionary.dictionaryWithObject(CheckRestore.PPSKIT_CHECKRESTORE_DATASTORE_KEY, restoreDict);
                }
            }
        }
        catch (Exception e)
        {
        }
        // end digest verification
        return ret;
    }
    
    public List<Pair<String, String>> buildRequestData()
    {
    	List<Pair<String, String>> oldRequestData = super.buildRequestData();
    	List<Pair<String, String>> newRequestData = new ArrayList<Pair<String,String>>(oldRequestData.size()+1);
    	newRequestData.addAll(oldRequestData);
    	// The signature covers the same JSON sent as the data field. It is an empty string when no
    	// session token exists yet.
    	newRequestData.add(new Pair<String, String>("sig", buildSig(buildRequestJSON())));
        return newRequestData;
    }    
    
    @Override
    public void postNotification(NSDictionary datastore) {
        // Reads the stored entry from the shared manager rather than the datastore argument.
        NSDictionary DataRestore = (NSDictionary) PPSConnect.sharedManager().objectForKey(CheckRestore.PPSKIT_CHECKRESTORE_DATASTORE_KEY);
        if (DataRestore != null) {
            PPSConnect.sharedManager().postNotification(CheckRestore.PPSKIT_CHECKRESTORE_NOTIFICATION);
        }
    }
}
