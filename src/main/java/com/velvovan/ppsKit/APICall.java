/*
 * Base class for one request to the PPS API: a subclass sets apiMethod and may add fields to the
 * JSON dictionary or the form pairs, and startWithDelegate sends them as a POST body on a
 * background thread. buildRequestJSONDict supplies appid, ver and udid. buildRequestJSON
 * serialises that dictionary, buildRequestData wraps it with the method name as the form fields
 * method and data, and formEncoded builds the body from those pairs. Cookies are read from and
 * written back to the cookie store held by PPSConnect.sharedManager(), so successive calls share
 * one session. getDataStoreInfo and postNotification do nothing here; subclasses override them to
 * turn responseHandler.responseData into data-store entries.
 */
package com.velvovan.ppsKit;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velvovan.iPhoneToAndroid.NSArray;
import com.velvovan.iPhoneToAndroid.NSData;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSError;
import com.velvovan.iPhoneToAndroid.NSHTTPCookie;
import com.velvovan.iPhoneToAndroid.NSHTTPCookieStorage;
import com.velvovan.iPhoneToAndroid.NSHTTPURLResponse;
import com.velvovan.iPhoneToAndroid.NSMutableData;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.NSString;
import com.velvovan.iPhoneToAndroid.NSURL;
import com.velvovan.iPhoneToAndroid.NSURLConnection;
import com.velvovan.iPhoneToAndroid.NSURLResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import galnofen.android.DeviceIdentifier;
import galnofen.android.DeviceIdentifiers;

public class APICall extends NSObject implements PPSAPICallProtocol
{
    /**
     * Field initialisers run before the constructor body, so the package name is already set when
     * the constructor looks up its version.
     */
    String appBundleId = sharedActivity.getPackageName();
    String param;
    String appBundleVersion;
    /**
     * Sent as the udid field of every request.
     */
    DeviceIdentifier deviceIdentifier = DeviceIdentifiers.getInstallationId();
    String apiMethod;
    String requestMethod;
    String TAG;

    PPSAPICallDelegate mDelegate;
    NSURLConnection mConnection;
    NSMutableData mReceivedData;
    
    PPS_ResponseHandler responseHandler;

    /**
     * If the package lookup fails, the constructor returns early and leaves requestMethod,
     * apiMethod, TAG and responseHandler null; subclass constructors still set apiMethod and TAG
     * afterwards.
     */
    public APICall(){
    	try {
			PackageInfo pInfo = sharedActivity.getPackageManager().getPackageInfo(appBundleId, PackageManager.GET_META_DATA);
			appBundleVersion = pInfo.versionName; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
        requestMethod = "POST";
        apiMethod = "";
        TAG = "APICal";
        responseHandler = new PPS_ResponseHandler();
    }

    // MARK: PPSAPICallProtocol
    @Override
    public void setAppBundleId(String appid) {}
    @Override
    public void setAppBundleVersion(String ver) {}
    @Override
    public void setDeviceIdentifier(String udid) {}
    /**
     * These getters return null rather than the fields. Request building reads the fields
     * directly, so it is not affected.
     */
    @Override
    public String appBundleId() { return null; }
    @Override
    public String appBundleVersion() { return null; }
    @Override
    public String deviceIdentifier() { return null; }
    
    /**
     * Returns at once; the request runs on a new thread, and the delegate callbacks arrive on that
     * worker thread, not on the caller's. UnsupportedEncodingException and MalformedURLException
     * are only logged, with no delegate callback. Any IOException reports PPSAPICallFailed.
     */
    public void startWithDelegate(PPSAPICallDelegate delegate){
    	mDelegate = delegate;
    	
    	// Inside the Runnable, this is the Runnable, so the APICall is captured to pass to the
    	// delegate.
    	final APICall call = this;
    	
    	Thread t = new Thread(new Runnable() {
    		public void run(){
    			
    			try{
                    // The endpoint comes from the system property ppskit.url, falling back to the
                    // built-in default.
                    URL url = new URL (System.getProperty("ppskit.url", "http://api.ppskit.example/api.php"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);

                    // All stored cookies go out in one Cookie header, joined by "; ".
                    if (PPSConnect.sharedManager().getCookieStore() != null) {
                    	connection.setRequestProperty("Cookie", TextUtils.join("; ", PPSConnect.sharedManager().getCookieStore().getCookies()));
                    }

                    BufferedOutputStream os = new BufferedOutputStream(connection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                    // The body has to be fully written and the streams closed before the response
                    // is read. Once the output stream has been used, connect() has no further
                    // effect.
                    writer.write(formEncoded(buildRequestData()));
                    writer.flush();
                    writer.close();
                    os.close();
    				connection.connect();

                    // HttpURLConnection throws IOException here for error statuses (400 and
                    // above), so those end in the failure branch below.
                    InputStream in = new BufferedInputStream(connection.getInputStream());
                    String responseBody = readBody(in);
                    
                    List<String> cookiesHeader = connection.getHeaderFields().get("Set-Cookie");

                    if(cookiesHeader != null){
                        // The CookieManager only wraps the shared store so that parsed cookies can
                        // be added to it. Only the first cookie that HttpCookie.parse returns for
                        // each header is kept, and it is added with no URI.
                        CookieManager cookieManager = new CookieManager(PPSConnect.sharedManager().getCookieStore(), null);
                        for (String cookie : cookiesHeader)
                        {
                           cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                        }
                        PPSConnect.sharedManager().setCookieStore(cookieManager.getCookieStore());
                    }

                    Log.i(TAG, "responseBody : "+ responseBody);

                    // The delegate receives the raw body text; decoding it is left to the
                    // subclasses' getDataStoreInfo.
                    if (mDelegate != null) {
                    	mDelegate.PPSAPICallSucceed(call, responseBody);
                    }

                } 
        		catch(UnsupportedEncodingException e)
                {
                    Log.e("PPSConnect", "error in callAPIMethod1");
                }
        		catch(MalformedURLException e)
                {
                    Log.e("PPSConnect", "error in callAPIMethod2");
                }
        		catch(IOException e)
                {
                    Log.e("PPSConnect", "error in callAPIMethod3");
                    Log.e("PPSConnect", String.valueOf(e.getMessage()));
                    if (mDelegate != null) {
                    	// The error always uses domain PPSKIT and code -1, whatever the cause of
                    	// the IOException.
                    	mDelegate.PPSAPICallFailed(call, NSError.errorWithDomain("PPSKIT", -1, null));
                    }
                }
                
    		}
    	});
    	t.start();
    	
    	Log.i(TAG, "startWithDelegate");
    }

    /**
     * Acts only on the NSURLConnection fields; it does not stop the thread started by
     * startWithDelegate.
     */
    public void cancel() {
        if (mConnection != null) {
            mConnection.cancel();
            mConnection = null;
        }
        if (mReceivedData != null) {
            mReceivedData = null;
        }
    }

    public NSDictionary getDataStoreInfo() { return null; }
    public void postNotification(NSDictionary datastore) { return; }
    public void postFailNotification(NSError err) {}

    // MARK: Request builders

    public NSDictionary buildRequestJSONDict() {
        // Pairs are key then value, and the trailing null ends the argument list.
        return NSDictionary.dictionaryWithObjectsAndKeys(
            "appid", appBundleId,
            "ver", appBundleVersion,
            "udid", deviceIdentifier,
            null);
    }

    /**
     * Calls buildRequestJSONDict rather than reading a field, so a subclass override such as the
     * one adding srcappid or status shows up in the JSON.
     */
    public String buildRequestJSON() {
        if (buildRequestJSONDict() == null){
            Log.i(TAG, "buildRequestJSONDict is null");
            return null;
        }
        return buildRequestJSONDict().JSONString();
    }
    
    /**
     * Always holds exactly two pairs, in the order method then data. For example, apiMethod
     * "authtoken" gives ("method","authtoken") first; signing subclasses append a third pair, sig.
     */
    public List<Pair<String, String>> buildRequestData()
    {
    	List<Pair<String, String>> requestData = new ArrayList<Pair<String,String>>(2);
    	requestData.add(new Pair<String, String>("method", apiMethod));
    	requestData.add(new Pair<String, String>("data", buildRequestJSON()));
    	
        Log.i(TAG, "request : " + requestData.toString());
    	
        return requestData;
    }

    /** The whole response, read as UTF-8 text. */
    static String readBody(InputStream in) throws IOException
    {
        // The whole body is buffered before it is decoded, so a multi-byte UTF-8 character split
        // across two 4096-byte reads still decodes correctly.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = in.read(chunk)) != -1) {
            body.write(chunk, 0, count);
        }
        return body.toString("UTF-8");
    }

    /** The request as the server reads it: name=value pairs, URL-encoded and joined by '&'. */
    static String formEncoded(List<Pair<String, String>> requestData) throws UnsupportedEncodingException
    {
        StringBuilder form = new StringBuilder();
        for (Pair<String, String> pair : requestData) {
            // The separator is added only once the builder is non-empty. For example,
            // ("method","authtoken") and ("data","{\"a\":1}") give
            // method=authtoken&data=%7B%22a%22%3A1%7D.
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.first, "UTF-8"))
                .append('=').append(URLEncoder.encode(pair.second, "UTF-8"));
        }
        return form.toString();
    }
    
    /**
     * Callback for the NSURLConnection path. Status 200 or 201 saves the response cookies to the
     * shared NSHTTPCookieStorage and clears mReceivedData for a fresh body. Any other code cancels
     * and reports that code as the error code.
     */
    public void connection(NSURLConnection connection, NSURLResponse response) {
        int code = response.statusCode();
        if (code != 200 && code != 201) {
            // failed
            System.out.printf("APICall::connection failed with response code %d", code);
            cancel();
            if (mDelegate != null) {
            	NSError error = NSError.errorWithDomain("PPSKIT", code, null);
                mDelegate.PPSAPICallFailed(this, error);
            }
        } else {
            // succeeded
            System.out.printf("APICall::connection succeeded with response code %d", code);
            
            NSURL url = ((NSHTTPURLResponse) response).URL();
            NSDictionary headers = ((NSHTTPURLResponse) response).allHeaderFields();
            NSArray cookies = NSHTTPCookie.cookiesWithResponseHeaderFields(headers, url);
            NSHTTPCookieStorage.sharedHTTPCookieStorage().setCookies(cookies, url, null);
            
            mReceivedData.setLength(0);
        }
    }
    /**
     * Appends each chunk in arrival order; mReceivedData has to exist before data arrives.
     */
    public void connection(NSURLConnection connection, NSData data) {
        mReceivedData.appendData(data);
    }
    public void connectionDidFinishLoading(NSURLConnection connection) {
        // The request has completed successfully. The received data is represented by the receivedData instance variable.
        String receivedStr = new NSString().initWithData(mReceivedData);
        System.out.printf("APICall Received String:%s", receivedStr);
        
        if (mDelegate != null) {
        }
    }
    public void connection(NSURLConnection connection, NSError error)
    {
        System.out.printf("APICall::connection failed: %s", error);
        if (mDelegate != null) {
            mDelegate.PPSAPICallFailed(this, error);
        }
    }

    // MARK: Utilities
    public String buildSig(String payload)
    {
        // Returns the lowercase hex of an HMAC-SHA1 over the payload, keyed by the session token
        // stored under ppskit_auth_datastore and then ppskit_auth_session. That gives 40
        // characters for the 20-byte digest. It returns an empty string when the datastore or
        // token is missing or the crypto step throws.
        String json;
        if (PPSConnect.sharedManager().objectForKey("ppskit_auth_datastore") == null) {
            return "";
        }
        else if (PPSConnect.sharedManager().objectForKey("ppskit_auth_datastore").objectForKey("ppskit_auth_session") == null) {
            return "";
        }
        else {
            String authtoken = (String) PPSConnect.sharedManager().objectForKey("ppskit_auth_datastore").objectForKey("ppskit_auth_session");
            try {
                Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
                // Both key and payload use the platform default charset, so the server must hash
                // the same bytes.
                SecretKeySpec seckey = new SecretKeySpec(authtoken.getBytes(), "HmacSHA1");
                hmacSHA1.init(seckey);
                byte[] digest = hmacSHA1.doFinal(payload.getBytes());
                json = hexStringWithByteArray(digest);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return "";
            }
        }
        return json;
    }

    /**
     * %02X on a Byte prints a negative value as its unsigned form, so {0x0A, -1} gives "0AFF",
     * which is then lowercased to "0aff".
     */
    public String hexStringWithByteArray(byte[] dataBuffer)
    {
        String stringBuffer = "";
        for (int i = 0; i < dataBuffer.length; i++)
        {
            stringBuffer += String.format("%02X",dataBuffer[i]);
        }
        return stringBuffer.toLowerCase();    
    }

    /**
     * Same encoding as hexStringWithByteArray, but it reads data.length() bytes from the NSData
     * buffer.
     */
    public String hexStringWithNSData(NSData data)
    {
        String stringBuffer = "";
        byte dataBuffer[] = data.bytes();
        for (int i = 0; i < data.length(); i++) 
        {
           stringBuffer += String.format("%02X",dataBuffer[i]);
        }
        return (stringBuffer.toLowerCase());  
    }
}
