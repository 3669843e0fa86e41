package com.velvovan.iPhoneToAndroid;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Observers are called at once, on the posting thread, through their method of the given name
 * taking an NSNotification. A null name or object when adding matches every notification.
 */
public class NSNotificationCenter {
	private static NSNotificationCenter defaultCenter;
	private final ArrayList<Object[]> observers = new ArrayList<Object[]>();

	public static synchronized NSNotificationCenter defaultCenter() {
		if (defaultCenter == null) {
			defaultCenter = new NSNotificationCenter();
		}
		return defaultCenter;
	}

	public synchronized void addObserver(Object observer, String name, String selector, Object object) {
		observers.add(new Object[] { observer, name, selector, object });
	}

	/** userInfo is whatever the poster attaches: a dictionary, a JSONObject or null. */
	public void postNotification(String name, Object sender, Object userInfo) {
		ArrayList<Object[]> current;
		synchronized (this) {
			current = new ArrayList<Object[]>(observers);
		}
		NSNotification notification = new NSNotification(name, sender, userInfo);
		for (Object[] entry : current) {
			if ((entry[1] == null || entry[1].equals(name)) && (entry[3] == null || entry[3] == sender)) {
				try {
					entry[0].getClass().getMethod((String) entry[2], NSNotification.class).invoke(entry[0], notification);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
