/*
 * Public data holder for one package; desc is built once at construction from points 0, giving "+0
 * Pet Points".
 */
package com.dalmevia.prettyPetSalon.shop;

public class InAppPurchasePackage {
	public int ID = 1;
	public String currencyName = "Pet Points";
	public String virtualItemId = "GamePoint";
	public int points = 0;
	public String sku = "com.velvovan.prettyPetSalon.package";
	public String desc = "+" + points + " " + currencyName;
}
