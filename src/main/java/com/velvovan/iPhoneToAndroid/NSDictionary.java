package com.velvovan.iPhoneToAndroid;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * String keys in insertion order. Unlike iOS the key comes first in the factory methods:
 * dictionaryWithObjectsAndKeys("uid", uid, "name", name), dictionaryWithObject("thumb", file).
 */
public class NSDictionary {
	protected LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
	private Iterator<String> keyIterator;

	/** Key, value, key, value...; an unpaired last argument (the iOS nil end) is ignored. */
	public static NSDictionary dictionaryWithObjectsAndKeys(Object... keysAndObjects) {
		NSDictionary dict = new NSDictionary();
		for (int i = 0; i + 1 < keysAndObjects.length; i += 2) {
			dict.map.put((String) keysAndObjects[i], keysAndObjects[i + 1]);
		}
		return dict;
	}

	public static NSDictionary dictionaryWithObject(String key, Object object) {
		return dictionaryWithObjectsAndKeys(key, object);
	}

	public static NSDictionary dictionaryWithDictionary(NSDictionary other) {
		NSDictionary dict = new NSDictionary();
		dict.map.putAll(other.map);
		return dict;
	}

	/** Objects become dictionaries and arrays become NSArrays; null when the text is not a JSON object. */
	public static NSDictionary dictionaryWithJson(String json) {
		try {
			return (NSDictionary) fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Reads an XML property list from the assets (dict, array, string, integer, real, true, false); null if it can't. */
	public static NSDictionary dictionaryWithContentsOfFile(String path) {
		try {
			InputStream in = NSObject.sharedActivity.getAssets().open(path);
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Element plist = builder.parse(in).getDocumentElement();
			in.close();
			for (Node n = plist.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) return (NSDictionary) fromPlist((Element) n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int count() {
		return map.size();
	}

	public Object objectForKey(String key) {
		return map.get(key);
	}

	public NSArray allKeys() {
		return NSArray.arrayWithObjects(map.keySet().toArray());
	}

	/**
	 * The keys. Every call returns the same iterator, so a loop may call iterator() again each
	 * time; it starts over only after the dictionary has changed.
	 */
	public Iterator<String> iterator() {
		if (keyIterator == null) {
			keyIterator = map.keySet().iterator();
		}
		return keyIterator;
	}

	public String JSONString() {
		return toJson(this).toString();
	}

	protected void changed() {
		keyIterator = null;
	}

	private static Object toJson(Object o) {
		try {
			if (o instanceof NSDictionary) {
				JSONObject json = new JSONObject();
				for (Map.Entry<String, Object> e : ((NSDictionary) o).map.entrySet()) {
					json.put(e.getKey(), toJson(e.getValue()));
				}
				return json;
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (o instanceof NSArray) {
			JSONArray json = new JSONArray();
			for (Object item : (NSArray) o) {
				json.put(toJson(item));
			}
			return json;
		}
		return (o instanceof NSNumber) ? ((NSNumber) o).value : o;
	}

	private static Object fromJson(Object o) throws JSONException {
		if (o instanceof JSONObject) {
			NSMutableDictionary dict = new NSMutableDictionary();
			for (Iterator<String> keys = ((JSONObject) o).keys(); keys.hasNext();) {
				String key = keys.next();
				dict.map.put(key, fromJson(((JSONObject) o).get(key)));
			}
			return dict;
		}
		if (o instanceof JSONArray) {
			NSMutableArray array = new NSMutableArray();
			for (int i = 0; i < ((JSONArray) o).length(); i++) {
				array.addObject(fromJson(((JSONArray) o).get(i)));
			}
			return array;
		}
		return (o == JSONObject.NULL) ? null : o;
	}

	private static Object fromPlist(Element e) {
		String tag = e.getTagName();
		if (tag.equals("dict") || tag.equals("array")) {
			NSMutableDictionary dict = new NSMutableDictionary();
			NSMutableArray array = new NSMutableArray();
			String key = null;
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element)) continue;
				Element child = (Element) n;
				if (child.getTagName().equals("key")) {
					key = child.getTextContent();
				} else if (tag.equals("dict")) {
					dict.map.put(key, fromPlist(child));
				} else {
					array.addObject(fromPlist(child));
				}
			}
			return tag.equals("dict") ? dict : array;
		}
		String text = e.getTextContent().trim();
		if (tag.equals("integer")) return Integer.valueOf(text);
		if (tag.equals("real")) return Float.valueOf(text);
		if (tag.equals("true") || tag.equals("false")) return tag.equals("true");
		return e.getTextContent();
	}
}
