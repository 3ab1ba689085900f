/*
 * Stand-in for the Facebook Audience Network ads SDK, which is an ad service and is not rebuilt here.
 * It never fills: every load reports "no fill" to the listener and nothing is shown.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
