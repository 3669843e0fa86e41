/*
 * Adds writes to NSDictionary. setObject, and its aliases setObjectForKey and setValue, put the
 * value under the key and then call changed(); removeAllObjects also calls changed(), after
 * clearing. dictionaryWithDictionary starts from another dictionary's entries.
 */
package com.velvovan.iPhoneToAndroid;

/** The setters take the value first and the key second, as on iOS. */
public class NSMutableDictionary extends NSDictionary {
	public static NSMutableDictionary dictionaryWithCapacity(int capacity) {
		return new NSMutableDictionary();
	}

	public static NSMutableDictionary dictionaryWithDictionary(NSDictionary other) {
		NSMutableDictionary dict = new NSMutableDictionary();
		dict.map.putAll(other.map);
		return dict;
	}

	public void setObject(Object object, String key) {
		map.put(key, object);
		changed();
	}

	public void setObjectForKey(Object object, String key) {
		setObject(object, key);
	}

	public void setValue(Object value, String key) {
		setObject(value, key);
	}

	public void removeAllObjects() {
		map.clear();
		changed();
	}
}
