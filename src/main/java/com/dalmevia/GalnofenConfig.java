/*
 * Supplies settings to the Galnofen SDK through its Configuration interface. The API key comes
 * from a string resource and the bundle configuration from a raw resource, both looked up by name
 * in the app's package. The other getters return null. setContext must run before either resource
 * getter, since both dereference the static context.
 */
package com.dalmevia;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import galnofen.android.AgeRating;
import galnofen.android.Configuration;

public class GalnofenConfig implements Configuration {
	public String getAppId() {
		return null;
	}

	public String getAppSecret() {
		return null;
	}

	public String getApiKey() {
		return _context.getString(_context.getResources().getIdentifier("galnofen_apiKey", "string", _context.getPackageName()));
	}
	
	public String getBundledEnvars() {
		return null;
	}

	public AgeRating getAgeRating() {
		return null;
	}
	
	private static Context _context = null;
	public static void setContext(Context context){
		_context = context;
	}
	
	// reads the bundled "galnofen" raw resource; falls back to an empty JSON object on error
	public String getBundleConfiguration() {
		// getIdentifier returns 0 for an unknown name, and this lookup and the open both run
		// before the try, so only read and decode errors fall back to "{}".
		int configId = _context.getResources().getIdentifier("galnofen", "raw", _context.getPackageName());
	    InputStream is = _context.getResources().openRawResource(configId);
		char[] buffer = new char[0x10000];
		StringBuilder sb = new StringBuilder();
		Reader isr;
		String bundleConfigString = "{}";
		try {
			isr = new InputStreamReader(is, "UTF-8");
			int read;
			do {
				read = isr.read(buffer, 0, buffer.length);
				if (read>0) {
					sb.append(buffer, 0, read);
				}
			} while (read>=0);
			// Reached only after read returns -1; an exception mid-stream keeps the "{}" default
			// and discards the text read so far.
			bundleConfigString = sb.toString();
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
        return bundleConfigString;
	}

	public String getExtraApiParams() {		
		return null;
	}

}
