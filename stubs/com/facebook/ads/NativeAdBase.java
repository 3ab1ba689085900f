/*
 * Stand-in for the Facebook Audience Network ads SDK, which is an ad service and is not rebuilt here.
 * It never fills: every load reports "no fill" to the listener and nothing is shown.
 */
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {

    public enum NativeComponentTag {
        AD_ICON,
        AD_TITLE,
        AD_BODY,
        AD_SOCIAL_CONTEXT,
        AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null) {
                view.setTag(tag);
            }
        }
    }
}
