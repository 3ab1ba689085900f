/*
 * Stand-in for the Facebook Audience Network ads SDK, which is an ad service and is not rebuilt here.
 * It never fills: every load reports "no fill" to the listener and nothing is shown.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
