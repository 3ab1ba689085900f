// Stand-in for com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler: callbacks of
// FFmpeg.loadBinary, each a no-op until overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
