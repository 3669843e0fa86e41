package com.dalmevia.prettyPetSalon.common;

// The four pet-point packages: store product ids and the pet points each gives.
public class InAppPurchaseSetting {
	public static final String PACKAGE1_PRODUCT_ID = "pet_point_package0";
	public static final String PACKAGE2_PRODUCT_ID = "pet_point_package1";
	public static final String PACKAGE3_PRODUCT_ID = "pet_point_package2";
	public static final String PACKAGE4_PRODUCT_ID = "pet_point_package3";

	public static final int PACKAGE1_PP = 100;
	public static final int PACKAGE2_PP = 210;
	public static final int PACKAGE3_PP = 460;
	public static final int PACKAGE4_PP = 1250;
}
