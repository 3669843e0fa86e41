package com.velvovan.iPhoneToAndroid;

/** Resources come from the activity, so a bundle carries nothing; callers pass null. */
public class NSBundle {
}
