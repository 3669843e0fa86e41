// Stand-in for the cocos2d-android engine (org.cocos2d): Base64 decoding (line breaks and other non-alphabet characters are skipped).
package org.cocos2d.utils;

public class Base64 {
	public static byte[] decode(String s) { return java.util.Base64.getMimeDecoder().decode(s); }
}
