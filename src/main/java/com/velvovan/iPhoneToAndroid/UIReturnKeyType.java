/*
 * Return-key styles; the only one here is Done.
 */
package com.velvovan.iPhoneToAndroid;

public enum UIReturnKeyType {
	UIReturnKeyDone
}
