/*
 * Builds and queues a reward-confirmation request. apicallWithStatus creates the call with a
 * status and hands it straight to the shared PPSConnect queue, which starts it when earlier calls
 * are done. When the request is assembled, buildRequestJSONDict adds the status to the base JSON
 * fields, and buildRequestData appends a "sig" pair made by buildSig from buildRequestJSON() to
 * the base form fields.
 */
package com.velvovan.ppsKit;

import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;

import java.util.ArrayList;
import java.util.List;

public class ConfirmReward  extends APICall  {
	/**
	 * The two status values callers pass in; the chosen one is sent under the JSON key "status".
	 */
	public static final String STATUS_COMPLETE = "COMPLETE";
	public static final String STATUS_CANCEL = "USER_CANCELLED";
	protected String mStatus;
	/***********************************
	 *											 *
	 *		PUBLIC METHOD 				 *
	 * 											 *
	 ***********************************/

	public ConfirmReward(String status) {
		mStatus = status;
		apiMethod = "confirmreward";
		TAG = "ConfirmReward";
	}
	
	/**
	 * Creates the call and queues it with PPSConnect.
	 */
	public static ConfirmReward apicallWithStatus(String status)
	{
		// The call is queued as soon as it is created, so the caller gets back a call that may
		// already be running.
		ConfirmReward apicall = new ConfirmReward(status);
		PPSConnect.sharedManager().callAPIMethod(apicall);
		return apicall;
	}

	/***********************************
	 *											 *
	 *		OVERRIDIND METHOD 			 *
	 * 											 *
	 ***********************************/
	/**
	 * Adds the signature to the request data.
	 */
	@Override
	public List<Pair<String,String>> buildRequestData() 
	{
		List<Pair<String,String>> oldRequestData = super.buildRequestData();

		// Sizing the list one above the base list leaves room for the "sig" pair without growing
		// it.
		List<Pair<String,String>> newRequestData = new ArrayList<Pair<String,String>>(oldRequestData.size()+1);
		newRequestData.addAll(oldRequestData);
		newRequestData.add(new Pair<String, String>("sig", buildSig(buildRequestJSON())));
		return newRequestData;
	}

	@Override
	/**
	 * Builds JSON data.
	 * @return JSON data dictionary
	 */
	public NSDictionary buildRequestJSONDict() {
		// Copies the base dictionary so that adding "status" leaves the superclass result
		// untouched.
		NSMutableDictionary jsonDict = NSMutableDictionary.dictionaryWithDictionary(super.buildRequestJSONDict());
		jsonDict.setObject(mStatus, "status");

		return NSDictionary.dictionaryWithDictionary(jsonDict);
	}
	

}
