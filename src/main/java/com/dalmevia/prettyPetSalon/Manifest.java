/*
 * Holds the custom permission name string declared for this package.
 */
package com.dalmevia.prettyPetSalon;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.dalmevia.prettyPetSalon.permission.C2D_MESSAGE";
	}
}
