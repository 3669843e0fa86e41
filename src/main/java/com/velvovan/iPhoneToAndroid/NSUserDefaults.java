package com.velvovan.iPhoneToAndroid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Kept in SharedPreferences, written at once. Each value is stored as JSON text, so a String comes
 * back as a String and a String[] as a String[]; other objects are stored as their String form.
 */
public class NSUserDefaults {
	private static NSUserDefaults standardUserDefaults;
	private SharedPreferences prefs;

	public static synchronized NSUserDefaults standardUserDefaults() {
		if (standardUserDefaults == null)
			standardUserDefaults = new NSUserDefaults();
		// always the running application's store: a restarted application must not keep the last one's
		standardUserDefaults.prefs = NSObject.sharedActivity.getApplicationContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
		return standardUserDefaults;
	}

	/** A null value removes the key. */
	public void setObject(Object value, String key) {
		String stored = null;
		if (value instanceof String[]) {
			stored = new JSONArray(Arrays.asList((String[]) value)).toString();
		} else if (value != null) {
			stored = JSONObject.quote(value.toString());
		}
		prefs.edit().putString(key, stored).commit();
	}

	public Object objectForKey(String key) {
		String stored = prefs.getString(key, null);
		if (stored == null) return null;
		try {
			Object value = new JSONTokener(stored).nextValue();
			if (value instanceof JSONArray) {
				String[] strings = new String[((JSONArray) value).length()];
				for (int i = 0; i < strings.length; i++) {
					strings[i] = ((JSONArray) value).getString(i);
				}
				return strings;
			}
			return value;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}
