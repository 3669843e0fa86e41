/*
 * Carries a save-data dictionary to the server. apicallWithSaveDataObject only creates the call,
 * so the caller must still pass it to PPSConnect. When the request is built, buildRequestJSONDict
 * adds the save data and a random "sid" to the base JSON, and buildRequestData appends a "sig"
 * pair. The success and failure notification hooks are empty, so a save posts nothing;
 * PPSConnect.callAPIMethod2 reads mSaveData directly.
 */
package com.velvovan.ppsKit;

import android.util.Log;
import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSError;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.NSNumber;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PushSaveData extends APICall {

	/**
	 * Must be set to a non-null dictionary before the request is built, since buildRequestJSONDict
	 * logs its JSON.
	 */
	public NSDictionary mSaveData;
	private SecureRandom mRandom;
	public final static String PPSKIT_SAVEDATA_NOTIFICATION = "ppskit_savedata_notification";
	public final static String PPSKIT_SAVEDATA_FAIL_NOTIFICATION = "ppskit_savedata_fail";
	public final static String PPSKIT_SAVEDATA_ERROR_KEY = "ppskit_savedata_err";

	/***********************************
	 *											 *
	 *		PUBLIC METHOD 				 *
	 * 											 *
	 ***********************************/
	
	/**
	 * Creates a save-data call holding the given dictionary.
	 */
	public static PushSaveData apicallWithSaveDataObject(NSDictionary savedata)
	{
		PushSaveData apicall = new PushSaveData();
		apicall.setSaveDataObject(savedata);
		return apicall;
	}
	
	public PushSaveData() {
		apiMethod = "savedata";
		mSaveData = null;
		TAG = "PushSaveData";
		try {
			// If the algorithm is unavailable, the exception is printed and mRandom stays null.
			mRandom = SecureRandom.getInstance("SHA1PRNG");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finalize() throws Throwable{

		if (mSaveData != null){
			 
			mSaveData = null;
		}
		super.finalize();
	}

	/**
	 * Sets savedata dictionary object.
	 * @param savedata an NSDictionary object
	 */
	public void setSaveDataObject(NSDictionary savedata)
	{
		if (mSaveData!=null)
		{
			mSaveData = null;
		}
		mSaveData = savedata;
	}
	
	
	/***********************************
	 *											 *
	 *		OVERRIDIND METHOD 			 *
	 * 											 *
	 ***********************************/
	
	@Override
	/**
	 * Builds JSON data.
	 * @return JSON data dictionary
	 */
	public NSDictionary buildRequestJSONDict() {
		NSDictionary dict = super.buildRequestJSONDict();
		NSMutableDictionary jsonDict = NSMutableDictionary.dictionaryWithDictionary(dict);
		jsonDict.setObject(mSaveData,"savedata");
		Log.i(TAG,"jsonDict : " + jsonDict.JSONString() + " \n mSaveData : " + mSaveData.JSONString());
		// add sid
			int rnd =  mRandom.nextInt();
			jsonDict.setValue(NSNumber.numberWithInt(rnd), "sid");

		return NSDictionary.dictionaryWithDictionary(jsonDict);
	}
	
	/**
	 * Adds the signature to the request data.
	 */
	@Override
	public List<Pair<String, String>> buildRequestData() {
		List<Pair<String, String>> oldRequestData = super.buildRequestData();

		List<Pair<String,String>> newRequestData = new ArrayList<Pair<String,String>>(oldRequestData.size()+1);
		newRequestData.addAll(oldRequestData);
		newRequestData.add(new Pair<String, String>("sig", buildSig(buildRequestJSON())));

		// The list holds the base pairs first and "sig" last.
		Log.i(TAG,"request : "+newRequestData.toString());
		return newRequestData;
	}

	/**
	 * Does nothing for save data.
	 */
	@Override
	public void postNotification(NSDictionary datastore)
	{
	}
	
	@Override
	public void postFailNotification(NSError err)
	{
	}
	
}
