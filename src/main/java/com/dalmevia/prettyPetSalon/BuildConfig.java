package com.dalmevia.prettyPetSalon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dalmevia.prettyPetSalon";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pps";
    public static final int VERSION_CODE = 56;
    public static final String VERSION_NAME = "2.3.0";
}
