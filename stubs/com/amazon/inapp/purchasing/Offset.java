// Stand-in for Amazon's in-app purchasing library: a position in the purchase history.
package com.amazon.inapp.purchasing;

public class Offset {
	public static final Offset BEGINNING = new Offset();

	private Offset() {
	}
}
