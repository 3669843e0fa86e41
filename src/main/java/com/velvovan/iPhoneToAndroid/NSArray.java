/*
 * An ordered list backed by an ArrayList; the factories build new arrays, and iteration follows
 * insertion order.
 */
package com.velvovan.iPhoneToAndroid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class NSArray implements Iterable<Object> {
	protected ArrayList<Object> objects = new ArrayList<Object>();

	/** A copy: later changes to the source do not reach it. */
	public static NSArray arrayWithArray(NSMutableArray array) {
		NSArray copy = new NSArray();
		// Copies the element references from the source's own list.
		copy.objects.addAll(array.objects);
		return copy;
	}

	public static NSArray arrayWithObjects(Object... objects) {
		NSArray array = new NSArray();
		// The varargs are copied in order, and null elements are kept.
		array.objects.addAll(Arrays.asList(objects));
		return array;
	}

	public Object objectAtIndex(int index) {
		return objects.get(index);
	}

	@Override
	public Iterator<Object> iterator() {
		return objects.iterator();
	}
}
