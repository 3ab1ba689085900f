/*
 * Stand-in for SimpleCropView's LoadCallback (com.isseiaoki:simplecropview is not served); see
 * CropImageView. Called on the main thread.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
