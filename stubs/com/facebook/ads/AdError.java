/*
 * Stand-in for the Facebook Audience Network ads SDK, which is an ad service and is not rebuilt here.
 * It never fills: every load reports "no fill" to the listener and nothing is shown.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
