/*
 * An insertion-ordered copy of a collection, with duplicates dropped. anyObject returns the first
 * element kept, or null when the set is empty.
 */
package com.velvovan.iPhoneToAndroid;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class NSSet implements Iterable<Object> {
	private LinkedHashSet<Object> objects;

	public NSSet(Collection<?> objects) {
		this.objects = new LinkedHashSet<Object>(objects);
	}

	public Object anyObject() {
		return objects.isEmpty() ? null : objects.iterator().next();
	}

	@Override
	public Iterator<Object> iterator() {
		return objects.iterator();
	}
}
