/*
 * Stand-in for the Facebook Audience Network ads SDK, which is an ad service and is not rebuilt here.
 * It never fills: every load reports "no fill" to the listener and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad that never loads: loadAd() tells the listener, on the main thread, that no ad came. */
public class NativeAd extends NativeAdBase {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void unregisterView() {
    }

    public void destroy() {
        listener = null;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
