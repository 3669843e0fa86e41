/*
 * Changes the objects collection inherited from NSArray in place: add, remove and clear all.
 */
package com.velvovan.iPhoneToAndroid;

public class NSMutableArray extends NSArray {
	public void addObject(Object object) {
		objects.add(object);
	}

	public void removeObject(Object object) {
		objects.remove(object);
	}

	public void removeAllObjects() {
		objects.clear();
	}
}
