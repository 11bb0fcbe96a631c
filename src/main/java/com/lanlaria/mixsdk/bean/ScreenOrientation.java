/*
 * The two screen orientations that ProxySDK.getOrientation reports, as the tests check.
 */
package com.lanlaria.mixsdk.bean;

public enum ScreenOrientation {
    PORTRAIT, LANDSCAPE
}
