package com.velvovan.iPhoneToAndroid;

/** Marks the application delegate; MainActivity calls its methods on the concrete class. */
public interface UIApplicationDelegate {
}
