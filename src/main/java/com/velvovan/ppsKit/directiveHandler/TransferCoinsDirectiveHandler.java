/*
 * Turns a coin-transfer directive into save data. processDirective parses the JSON and, only when
 * "type" is "xfercoins", builds a payload in which each field is either the directive's value or a
 * default, then passes the payload's JSON to DataController.importSaveData. It always returns
 * null, and isInteger decides whether the numeric fields are accepted.
 */
package com.velvovan.ppsKit.directiveHandler;

import android.util.Log;

import com.dalmevia.prettyPetSalon.common.DataController;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;

public class TransferCoinsDirectiveHandler implements DirectiveHandler {
	
	static public String DIRECTIVE_TYPE_XFERCOINS = "xfercoins";

	static public String XFRCOINS_DIR_ACTIVE_KEY = "active";
	static public String XFRCOINS_DIR_AMZ_ACTIVE_KEY = "amz_active";
	static public String XFRCOINS_DIR_FREQ_KEY = "freq";
	static public String XFRCOINS_DIR_UID_KEY = "uid";
	static public String XFRCOINS_DIR_STEP_KEY = "step";
	static public String XFRCOINS_DIR_BASE_KEY = "base";
	static public String XFRCOINS_DIR_SCALE_KEY = "scale";
	


	String TAG= "TransferCoinsDirective";
	
	@Override
	public NSDictionary processDirective(int directiveUID, String jsonData) {
		NSDictionary directive = null;
		try{
			 // On a parse failure the error is logged, directive stays null and nothing is
			 // imported.
			 directive = NSDictionary.dictionaryWithJson(jsonData);
		} catch (Exception e){ 
			Log.e(TAG, "TransferCoinsDirectiveHandler::processDirective:withData: :: " + e.getMessage());
		}
		
		if(directive != null)
		{
			Log.i(TAG,"directive : "+ directive.JSONString());
			
			NSMutableDictionary payload= NSMutableDictionary.dictionaryWithCapacity(6); 

			// The directive must contain "type", since equals is called on its value.
			if(directive.objectForKey("type").equals(DIRECTIVE_TYPE_XFERCOINS) )
		{
			
			// Only the exact string "1" turns the flag on; "true", 1 or a missing key all give
			// "0".
			if( directive.objectForKey(XFRCOINS_DIR_ACTIVE_KEY) != null && directive.objectForKey(XFRCOINS_DIR_ACTIVE_KEY).equals("1"))
				payload.setObject("1","active");
			else
				payload.setObject("0","active");
			
			payload.setObject("0","amz_active");
			
			// The casts here require these values to be strings. For example, "freq":"abc" fails
			// isInteger and becomes "0", while "step":"5" is kept as "5".
			if(directive.objectForKey(XFRCOINS_DIR_FREQ_KEY )!= null && isInteger((String)directive.objectForKey( XFRCOINS_DIR_FREQ_KEY)) )
				payload.setObject(directive.objectForKey( XFRCOINS_DIR_FREQ_KEY),  "freq");
			else
				payload.setObject("0", "freq");
			
			if( directive.objectForKey(XFRCOINS_DIR_STEP_KEY) != null && isInteger((String)directive.objectForKey( XFRCOINS_DIR_STEP_KEY)))
				payload.setObject(directive.objectForKey( XFRCOINS_DIR_STEP_KEY),  "step");
			else
				payload.setObject("0", "step");
			
			if( directive.objectForKey(XFRCOINS_DIR_BASE_KEY )!= null && isInteger((String)directive.objectForKey( XFRCOINS_DIR_BASE_KEY)))
				payload.setObject(directive.objectForKey( XFRCOINS_DIR_BASE_KEY),  "base");
			else
				payload.setObject( Integer.valueOf(Integer.MAX_VALUE).toString(),  "base");
			
			if( directive.objectForKey(XFRCOINS_DIR_SCALE_KEY )!= null && isInteger((String)directive.objectForKey( XFRCOINS_DIR_SCALE_KEY)))
				payload.setObject(directive.objectForKey( XFRCOINS_DIR_SCALE_KEY),  "scale");
			else
				payload.setObject("1",  "scale");

			// The handler's own directive UID is stored under "uid" on every payload it builds.
			payload.setObject(directiveUID,  XFRCOINS_DIR_UID_KEY);
		
		DataController.importSaveData(payload.JSONString());
			}
		}
		return null;
	}

	// True when the value parses as an int.
	private static boolean isInteger(String value) {
		try {
			// parseInt accepts an optional sign and rejects decimals, empty strings, null and
			// values outside int range: "-3" passes, while "1.5" and "3000000000" fail.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
