package com.velvovan.iPhoneToAndroid;

/** The event a set of touches belongs to; the touches carry everything the game reads. */
public class UIEvent {
}
