/*
 * Stand-in for SimpleCropView's SaveCallback (com.isseiaoki:simplecropview is not served); see
 * CropImageView. Called on the main thread.
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError(Throwable e);
}
