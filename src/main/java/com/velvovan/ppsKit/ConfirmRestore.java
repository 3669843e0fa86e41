/*
 * Tells the server how a restore ended by sending confirmrestore with a status field plus a sig
 * over the request JSON. The factory dispatches the call at once through PPSConnect.
 * STATUS_COMPLETE and STATUS_CANCEL are the status values defined here.
 */
package com.velvovan.ppsKit;

import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;

import java.util.ArrayList;
import java.util.List;

public class ConfirmRestore extends APICall
{
    public static final String STATUS_COMPLETE = "COMPLETE";
    public static final String STATUS_CANCEL = "USER_CANCELLED";

    /**
     * The state is not checked, so any string is sent as status.
     */
    public ConfirmRestore(final String state) {
        mStatus = state;
        apiMethod = "confirmrestore";
        TAG = "ConfirmRestore";
    }

    public static ConfirmRestore apicallWithStatus(final String state) {
    	ConfirmRestore apicall = new ConfirmRestore(state); 
        PPSConnect.sharedManager().callAPIMethod(apicall);
        return apicall;
    }

    @Override
    public List<Pair<String, String>> buildRequestData()
    {
    	List<Pair<String, String>> oldRequestData = super.buildRequestData();
    	List<Pair<String, String>> newRequestData = new ArrayList<Pair<String,String>>(oldRequestData.size()+1);
    	newRequestData.addAll(oldRequestData);
    	// The signature covers JSON that includes status, so the server can tie the status to the
    	// session token.
    	newRequestData.add(new Pair<String, String>("sig", buildSig(buildRequestJSON())));
        return newRequestData;
    }    
    
    public NSDictionary buildRequestJSONDict() {
        NSMutableDictionary jsonDict = NSMutableDictionary.dictionaryWithDictionary(super.buildRequestJSONDict());
        // Adds status to a copy of the base appid/ver/udid dictionary.
        jsonDict.setObject(mStatus, "status");
        return NSDictionary.dictionaryWithDictionary(jsonDict);
    }

    protected String mStatus;
}
