package com.dalmevia.prettyPetSalon.data;

import com.velvovan.iPhoneToAndroid.NSUserDefaults;

// String settings kept in NSUserDefaults (argument order as NSUserDefaults: value, then key)
public class DataManager {
	public static void setString(String value, String key) {
		NSUserDefaults.standardUserDefaults().setObject(value, key);
	}

	// null when unset
	public static String getStringForKey(String key) {
		return (String) NSUserDefaults.standardUserDefaults().objectForKey(key);
	}
}
