/*
 * Calls checkdirectives and passes each returned directive to every registered DirectiveHandler,
 * merging the dictionaries they return into one result. The response must be a JSON array of
 * objects that each have an integer uid and a string data; anything else falls back to a single
 * empty entry.
 */
package com.velvovan.ppsKit;

import android.util.Log;

import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.ppsKit.directiveHandler.DirectiveHandler;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDirectives extends APICall
{
    public static final String PPSKIT_CHECKDIRECTIVES_DATASTORE_KEY = "PPSKIT_CHECKDIRECTIVES_DATASTORE_KEY";
    public static final String PPSKIT_CHECKDIRECTIVES_NOTIFICATION = "PPSKIT_CHECKDIRECTIVES_NOTIFICTAION";
    
    DirectiveHandler[] handlers;
    public CheckDirectives(DirectiveHandler[] handlersArray) {
        apiMethod = "checkdirectives";
        handlers = handlersArray;
        TAG = "CheckDirectives";
    }

    /**
     * Varargs factory, so handlers can be listed inline; the array keeps their order.
     */
    public static CheckDirectives initWithDirectiveHandlers(DirectiveHandler... handlersArray) {
        return new CheckDirectives(handlersArray);
    }

    @Override
    public NSDictionary getDataStoreInfo()
    {
        String responseStr = responseHandler.responseData;
        Log.i(TAG, "checkrestore responseStr: " + responseHandler.responseData);
        NSMutableDictionary storeDict = new NSMutableDictionary();
        try{
        	// A response that is not a JSON array, or an element missing uid or data, throws
        	// JSONException and discards everything gathered so far. The fallback maps the
        	// datastore key to an empty string.
        	JSONArray responses = new JSONArray(responseStr);
        	for(int i = 0; i < responses.length(); i++){
        		JSONObject json = responses.optJSONObject(i);
        		
        		// Every handler sees every directive. A handler returning null adds nothing.
        		for(DirectiveHandler handler : handlers){
                    NSDictionary handlerDict = handler.processDirective(json.getInt("uid"), json.getString("data"));
                    if (handlerDict != null) {
                    	Iterator<?> keys = handlerDict.iterator();
                    	while(keys.hasNext()){
                    		String dictKey = (String) keys.next();
                    		// Keys are merged into one flat dictionary, so a later handler or
                    		// directive overwrites an earlier value under the same key.
                    		storeDict.setObjectForKey(handlerDict.objectForKey(dictKey), dictKey);
                    	}
                    }        			
        		}
        	}
        	return storeDict;
        }
        catch(JSONException e){
        	return NSDictionary.dictionaryWithObject(PPSKIT_CHECKDIRECTIVES_DATASTORE_KEY, "");
        }
    }
}
