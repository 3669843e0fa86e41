/*
 * Static helpers for a cocos2d Android game: screen-size and HD detection, resource paths, network
 * checks, MD5 hashing, number formatting, image download and scale calculations. They share static
 * state. isiPad fills sScreenSize and, for an HD landscape result, raises defaultWidth and
 * defaultHeight to 1024x768. The scale getters then divide display pixels by those values.
 * Detection runs once, guarded by bHDNotDetected. getWidth and getHeight read sScreenSize
 * directly, so isiPad, getDeviceScreenSize or setsScreenSize must have run first.
 */
package com.velvovan.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSInvocationOperation;
import com.velvovan.iPhoneToAndroid.NSObject;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class Utilities extends NSObject {
	private static boolean HDDETECT = true;	//If this flag is false, the device is treated as HD without checking its screen size.
	/**
	 * Cached detection result; only the landscape branch of isiPad sets it, so in portrait it
	 * keeps its previous value, false at start.
	 */
	private static boolean ISHD = false;
	private static NSDictionary hdDeviceDict;
	/**
	 * True until isiPad first runs; afterwards isiPad returns ISHD and getDeviceScreenSize returns
	 * the stored size without reading the display again.
	 */
	static boolean bHDNotDetected = true;
	protected static CGSize sScreenSize;
	
	/**
	 * Base design size that the scale getters divide into. Example for a 1280-pixel-wide display:
	 * scaleX is 1280/480 ≈ 2.67 before HD detection and 1280/1024 = 1.25 after it.
	 */
	private static float defaultWidth = 480;
	private static float defaultHeight = 320;
	
	/**
	 * Setting this before isiPad runs makes detection use this size instead of the display
	 * metrics.
	 */
	public static void setsScreenSize(CGSize sScreenSize) {
		Utilities.sScreenSize = sScreenSize;
	}
	
	public static boolean isHDDevice() {		
		return isiPad();
	}

	public static boolean isiPad() {
		if (bHDNotDetected) {
			float width;
			float height;
			
			if (sScreenSize == null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				sharedActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				width = displayMetrics.widthPixels;
				height = displayMetrics.heightPixels;
				
				sScreenSize = CGSize.make(width, height);
			} else {
				width = sScreenSize.width;
				height = sScreenSize.height;			
			}
			
			// Only landscape requested orientations are evaluated, but detection is marked done
			// either way.
			int orientation = NSObject.sharedActivity.getRequestedOrientation();	
			if(orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if(HDDETECT){
					// Example: an 800x480 landscape display passes this check and is treated as
					// HD.
					if (width >= 480 && height >= 320) {
						ISHD = true;
						defaultHeight = 768;
						defaultWidth = 1024;
					} else {
						ISHD = false;
					}
				}
				else{
					ISHD = true;
				}
			}
			bHDNotDetected = false;
		}
		return ISHD;
	}
	
	public static boolean isiPhone() {
		return !isiPad();	//TODO handle iPhone only case
	}
	
	/**
	 * Reads the display on every call until isiPad has run. After that it returns the cached size,
	 * which may be one given to setsScreenSize.
	 */
	public static CGSize getDeviceScreenSize() {
		if (bHDNotDetected) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			sharedActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			float width = displayMetrics.widthPixels;
			float height = displayMetrics.heightPixels;
			
			sScreenSize = CGSize.make(width, height);			
		}		
		return sScreenSize;
	}

	public static boolean haveInternetConnection() {
		// Returns true only when the service exists and its active network reports connected or
		// connecting.
		ConnectivityManager cm = (ConnectivityManager) sharedActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (cm != null) {   
			if (cm.getActiveNetworkInfo() != null) { 
				if (cm.getActiveNetworkInfo().isConnectedOrConnecting()) { 
					result = true; 
				}
			}         
		}	
		return result;
	}

	public static void showInternetConnectionAlert() {
		// The dialog is built only when uiThreadCheck returns true for an invocation naming this
		// method with no arguments.
		if (NSObject.uiThreadCheck(new NSInvocationOperation(Utilities.class, "showInternetConnectionAlert", new Class[0], new Object[] {}))) {		
			AlertDialog.Builder builder = new AlertDialog.Builder(sharedActivity);
			builder.setTitle("Connection Error");
			builder.setMessage("Please make sure your device is connected to the Internet.");
			builder.setPositiveButton("OK", null);
			builder.show();
		}
	}	
	
	/**
	 * The folder is picked by the first matching extension substring, and only plists and images
	 * get the "-hd" suffix. Example: "bg.png" on an HD device gives "images-hd/bg.png", and
	 * "tap.wav" gives "sounds/tap.wav". Calling this also triggers HD detection.
	 */
	public static String getPathForResource(String fileName) {
		String subPath = "";
		boolean hd = false;
		if (fileName.contains(".mov") || fileName.contains(".mp4")) {
			subPath = "movies";			
		} else if (fileName.contains(".plist")) {
			subPath = "plists";
			hd = true;
		} else if (fileName.contains(".png") || fileName.contains(".jpg")) {
			subPath = "images";
			hd = true;
		} else if (fileName.contains(".wav") || fileName.contains(".mp3")) {
			subPath = "sounds";
		} else {		
			System.err.println("Unknow file type:" + fileName);
			subPath = "others";
		} 
		
		if (hd && isiPad()) {
			subPath = subPath + "-hd";			
		} 
		
		subPath = subPath + "/" + fileName;
		return subPath;
	}

	public static String getPathForSavedData(String name) {
		return "documents/" + name;
	}	
	
	/**
	 * Returns null when no MD5 implementation is available.
	 */
	public static byte[] CC_MD5(byte[] bytes) {
		byte[] hash = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(bytes);
			hash = md.digest();			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return hash;
	}

	/**
	 * Left-pads with zeros; formatNumber(3, 7) gives "007", while formatNumber(2, 123) stays
	 * "123".
	 */
	public static String formatNumber(int zeroPlaceCount, int value) {
		String result = "" + value;
		int appendZeroCount = zeroPlaceCount - result.length();
		if (appendZeroCount > 0) {
			String appendZero = "";
			for (int i = 0; i < appendZeroCount; i++) {
				appendZero += "0";
			}			
			result = appendZero + result;
		}
		
		return result;
	}	

	/**
	 * Pads or cuts the digits after the dot without rounding. Example: (2, 3.14159f) gives "3.14",
	 * (3, 2.5f) gives "2.500", and (0, 3.14159f) gives "3.".
	 */
	public static String formatNumber(int floatingDigitCount, float value) {
		String result = Float.toString(value);
		int dotPos = result.indexOf('.');
		if (dotPos == -1) {
			dotPos = result.length();
			result += ".0";
		}
		
		int currentFloatingDigitCount = result.length() - dotPos - 1;
		if (currentFloatingDigitCount < floatingDigitCount) {
			int appendZeroCount = floatingDigitCount - currentFloatingDigitCount;
			for (int i = 0; i < appendZeroCount; i++) {
				result += "0";
			}
		} else if (currentFloatingDigitCount > floatingDigitCount) {
			int newLength = dotPos + floatingDigitCount + 1;
			result = result.substring(0, newLength);
		}
		
		return result;
	}	

	public static Drawable getDrawableFromURL(Context ctx, String url, String saveFilename) {
		// Makes up to three attempts and returns the first non-null drawable. Exceptions are
		// printed and the loop retries; null comes back after three failures.
		for (int i = 0; i < 3; i++) { //retry 3 times
			try {
				InputStream inputStream = (InputStream) fetch(url);
				Drawable drawable = Drawable.createFromStream(inputStream, saveFilename);
				
				if (drawable != null) {
					return drawable;
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the URL's content object, or null on any exception; getDrawableFromURL casts it to
	 * InputStream.
	 */
	public static Object fetch(String address) {
		Object content = null;	
		try {
			URL url = new URL(address);
			content = url.getContent();
		} catch (Exception e){
			e.printStackTrace();
		}      
		return content;
	}	
	
	/**
	 * Scale a sprite by the director's UI scale.
	 */
	public static void scale(CCSprite sprite) {
		CGPoint scale = CCDirector.sharedDirector().getUIScale();
		sprite.setScaleX(scale.x);
		sprite.setScaleY(scale.y);
	}
	
	/**
	 * Reads metrics from MainActivity.pMainActivity, whereas the other getters use sharedActivity.
	 */
	public static CGPoint getScale() {	
		DisplayMetrics metric = new DisplayMetrics();
		MainActivity.pMainActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float scaleX = metric.widthPixels / defaultWidth;
		float scaleY = metric.heightPixels / defaultHeight;	
		
		return CGPoint.ccp(scaleX, scaleY);
	}
	
	public static float getScaleX(){	
		DisplayMetrics metric = new DisplayMetrics();
		sharedActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels / defaultWidth;
	}
	public static float getScaleY(){	
		DisplayMetrics metric = new DisplayMetrics();
		sharedActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels / defaultHeight;
	}
	
	//Base on the standard image size that will stretch to fill the screen
	public static float getBgScale(CCSprite bg) {
		// Uniform factor from the height alone: a 640-high screen and a 320-high image give 2.0.
		CGSize imageSize = bg.getContentSize();
		return CCDirector.sharedDirector().getScreenSize().height/imageSize.height;
	}
	
	public static float getWidth(){
		return sScreenSize.width;
	}

	public static float getHeight(){
		return sScreenSize.height;
	}
	
 	/**
 	 * Returns the display's density factor, unrelated to the 480x320 or 1024x768 base size.
 	 */
 	public static float getDPIScale(){
 		DisplayMetrics dm = new DisplayMetrics();
 		sharedActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
 		return dm.density;
 	}
	
	/**
	 * Multiplies the scaleX of the node and each ancestor. A zero scale below the root is skipped,
	 * as if it were 1, but the root's own value is used even when it is zero. Example: node 0.5,
	 * parent 2, root 1 gives 1.0.
	 */
	public static float getAllParentScaleX(CCNode node){
		if(node.getParent() != null){
			if( node.getScaleX() == 0)
				return getAllParentScaleX(node.getParent());
			else
				return node.getScaleX() * getAllParentScaleX(node.getParent());
			
		}else
			return node.getScaleX();
	}
	
	/**
	 * Same walk as getAllParentScaleX, using scaleY.
	 */
	public static float getAllParentScaleY(CCNode node){
		if(node.getParent() != null){
			if( node.getScaleY() == 0)
				return getAllParentScaleY(node.getParent());
			else
				return node.getScaleY() * getAllParentScaleY(node.getParent());	
		}else
			return node.getScaleY();
	}
}
