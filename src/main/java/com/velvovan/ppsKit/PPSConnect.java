/*
 * Runs API calls one at a time from a shared queue and keeps the data they return. callAPIMethod
 * appends a call and starts the head only when nothing is loading; loadNext starts the head with
 * this manager as delegate but leaves it in the queue. PPSAPICallSucceed merges the call's
 * data-store info into mDataStore, posts its notification, removes it and starts the next one,
 * while PPSAPICallFailed only clears the loading flag, so the failed call stays first and is
 * started again on the next callAPIMethod. objectForKey reads the merged store, and a set of
 * notification names records which events were posted.
 */
package com.velvovan.ppsKit;

import android.util.Log;
import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSError;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.utilities.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class PPSConnect extends NSObject implements PPSAPICallDelegate {

	/**
	 * Merged results of all finished calls, keyed as the calls supply them; guarded by its own
	 * monitor.
	 */
	NSMutableDictionary mDataStore;
	/**
	 * Pending calls, head first; a call stays here while running and is removed only on success.
	 * Also serves as the lock for mIsLoading.
	 */
	Vector<APICall> mRequestQueue;
	/**
	 * True while the head of the queue has been started and has not yet reported success or
	 * failure.
	 */
	boolean mIsLoading;
	String TAG;
	/**
	 * Names of posted notifications; being a set, posting the same name twice keeps one entry.
	 */
	private Set<String> notificationCenter;
	private static PPSConnect sharedManager = null;
	private CookieStore mCookieStore;
	
	
	/***********************************
	 *											 *
	 *		PUBLIC METHOD 				 *
	 * 											 *
	 ***********************************/
	/**
	 * Singleton method
	 */
	public static PPSConnect sharedManager() 
	{
		// The instance is created on the first call and reused afterwards.
		if (sharedManager == null)
		{
			sharedManager = new PPSConnect();
		}
		return sharedManager;
	}
	
	public PPSConnect() {
		mDataStore = new NSMutableDictionary();
		mRequestQueue = new Vector<APICall>();
		mIsLoading = false;
		TAG = "PPSConnect";
		notificationCenter  = new HashSet<String>();
		mCookieStore = null;
	}
	
	public void setCookieStore(CookieStore cookieStore)
	{
		mCookieStore = cookieStore;
	}
	
	public CookieStore getCookieStore()
	{
		return mCookieStore;
	}
	
	/**
	 * Adds API call to the queue
	 * @param call
	 */
	public void callAPIMethod(APICall call)
	{
			// loadNext takes this same lock again; Java monitors are reentrant, so the nested
			// synchronized block does not block.
			synchronized (mRequestQueue) {
				mRequestQueue.add(call);
				if(mIsLoading == false)
				{
					loadNext();
				}
			}
	}
	
	public void loadNext()
	{
		// Without a connection nothing starts and mIsLoading is left as it was, so after a failure
		// the queue waits until the next callAPIMethod.
		if(Utilities.haveInternetConnection())
		{
			synchronized (mRequestQueue) {
				if(mRequestQueue.size() > 0)
				{
					mRequestQueue.firstElement().startWithDelegate(this);
					mIsLoading = true;
				}
				else {
					// Reached when the queue is empty, so the next callAPIMethod starts its call
					// at once.
					mIsLoading = false;
				}
			}
		}
	}
	
	
	  /**
	   * Posts a call directly on a new thread instead of through the queue, sending "method" and a
	   * JSON "data" field as a form-encoded body.
	   */
	  public  void callAPIMethod2(final APICall apicall)
	  {
		  final PPSConnect connect=this;
	       Thread t = new Thread(new Runnable() {
	            @Override
	            public void run() {

	            	   try
	                   {
	            		   URL url = new URL("http://api.example/api.php");
	            		   HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	            		   urlConnection.setDoInput(true);
	            		   urlConnection.setDoOutput(true);

	            		   NSMutableDictionary dataDict = new NSMutableDictionary();

	            		   // Any call whose apiMethod is "savedata" must be a PushSaveData, or
	            		   // this cast throws.
	            		   if (apicall.apiMethod.equals("savedata"))
	            		   {
	            			   dataDict.setObject(((PushSaveData)apicall).mSaveData, "savedata");

	            		   }
	            		     Log.i(TAG,"PPSConnect - dataDict.JSONString()  :  " + dataDict.JSONString());

	            		   List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
	            		   nameValuePairs.add(new Pair<String,String>("method", apicall.apiMethod));
	            		   nameValuePairs.add(new Pair<String,String>("data", dataDict.JSONString()));

	            		   BufferedOutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
	            		   BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
	            		   writer.write(APICall.formEncoded(nameValuePairs));
	            		   writer.flush();
	            		   writer.close();
	            		   os.close();

	                       // getOutputStream above already opened the connection, so this
	                       // connect() adds nothing.
	                       urlConnection.connect();

	                       InputStream in = new BufferedInputStream(urlConnection.getInputStream());

	                       String responseBody = APICall.readBody(in);
	                       

	                       Log.i(TAG,"PPSConnect - responseBody : " + responseBody);
	            		   
	                       if (apicall.getClass().equals(CheckRestore.class))
		        		   {

		        			   // For CheckRestore, a null body or "-1" skips the merge and the
		        			   // notification.
		        			   if (responseBody!=null && !responseBody.equals("-1")){

		        			   NSDictionary dataStoreDict = apicall.getDataStoreInfo();
		        			   synchronized (mDataStore) {
			        			   while (dataStoreDict != null && dataStoreDict.iterator().hasNext())
				            		{
				            			String dictKey = dataStoreDict.iterator().next();
				            			mDataStore.setObjectForKey(dataStoreDict.objectForKey(dictKey), dictKey);	
				            			
				            		}       		        					   
		        			   }

		        			   if (mDataStore!=null)
		        				   apicall.postNotification(mDataStore);
		        			   
		        			   }

		        		   }
	                       // Afterwards the call is started with this manager as delegate, so its
	                       // result reaches PPSAPICallSucceed or PPSAPICallFailed.
	                       apicall.startWithDelegate(connect);

	                   } catch (java.io.UnsupportedEncodingException ex)
	                   {
	                   }
	                   catch (IOException e)
	                   {
	                	   Log.e("PPSConnect", e.getMessage());
	                   }
	        }
	       });
	       t.start();

	  }

	/**
	 * Get the object from the key.
	 * @param key the key
	 * @return the stored dictionary, or null
	 */
	public NSDictionary objectForKey(String key)
	{
		NSDictionary dictionary;
		if(this.mDataStore == null)
		{ 
			dictionary = null;
		}else{
			synchronized (mDataStore) {
				if(mDataStore.objectForKey(key) != null)
				{
					// Stored values must be dictionaries, or this cast throws.
					dictionary = (NSDictionary)mDataStore.objectForKey(key);
				}else{
					dictionary = null;
				}
			}
		}
		return dictionary;
	}
	

	/***********************************
	 *											 *
	 *		DELEGATE 				 	 *
	 * 											 *
	 ***********************************/
	@Override
	public void PPSAPICallSucceed(Object call, String data) {
		Log.i(TAG, "PPSAPICallSucceed : " + ((APICall)call).apiMethod);
		try
		{

			// If the lookup throws NoSuchMethodException, only a warning is logged; the call is
			// still removed and the queue still advances.
			Method m = call.getClass().getMethod("getDataStoreInfo", (Class[])null);
			if (m!=null)
		  	{
				synchronized (mDataStore) {
					// Merging and posting happen under the store lock, so objectForKey never sees
					// a half-merged store.
					NSDictionary dataStoreDict = ((APICall)(call)).getDataStoreInfo();
					while (dataStoreDict != null && dataStoreDict.iterator().hasNext())
					{
						String dictKey = dataStoreDict.iterator().next();
						mDataStore.setObjectForKey(dataStoreDict.objectForKey(dictKey), dictKey);	
					}
					((APICall)(call)).postNotification(mDataStore);	

				}
		  		}
		}
		catch(NoSuchMethodException e)
		{
			Log.w(TAG, call.getClass().toString() + " no Method - getDataStoreInfo");
		}
			
			try
			{
				synchronized (mRequestQueue) {
					mRequestQueue.remove(call);
				}
			}catch (java.util.NoSuchElementException e) {
				Log.e(TAG, "call = " + call.toString() + " and Queue = " + mRequestQueue.toString());
			}
			// Called outside the queue lock; loadNext takes the lock itself and starts the new
			// head, or clears mIsLoading if the queue is empty.
			loadNext();

	}
	
	
	@Override
	public void PPSAPICallFailed(Object call, NSError error) {
		Log.i(TAG, "PPSAPICallFailed : " + ((APICall)call).apiMethod);
		// the call stays at the head of the queue and goes again with the next call
		synchronized (mRequestQueue) {
			// Set under the queue lock so the next callAPIMethod sees it and restarts the failed
			// head.
			mIsLoading = false;
		}
	}
	

	  public void postNotification(String notificationName)
	  {
		  notificationCenter.add(notificationName);
		  Log.i(TAG,"Added Notification : " + notificationName);
	  }
	  
	  public void removeNotification(String notificationName)
	  {
		  notificationCenter.remove(notificationName);
	  }
	  
	  public void removeAllNotification(String notificationName)
	  {
		  // Clears every stored name.
		  notificationCenter.removeAll(notificationCenter);
	  }
	  
	  public boolean hasNotification()
	  {    
		  // True when at least one name has been posted and not removed.
		  return !(notificationCenter.isEmpty());
	  }
	  
	  public boolean hasNotification(String notificationName)
	  {     
		  
		  return notificationCenter.contains(notificationName);
	  }	
	  
	  public void release()
	  {
		  // After this, the queue and store are null; objectForKey then returns null, and this
		  // instance must not queue further calls.
		  mRequestQueue.removeAllElements();
		  mRequestQueue=null;
		  
		  mDataStore.removeAllObjects();
		  mDataStore=null;
	  }
}
