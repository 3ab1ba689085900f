// Stand-in for com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler: callbacks of
// FFmpeg.execute, each a no-op until overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
