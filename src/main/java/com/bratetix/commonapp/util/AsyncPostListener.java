/*
 * AsyncPatchListener extends this unchanged. onProgress forwards the bytes written, the total
 * length and the done flag to the callback as they arrive, and does nothing when the callback is
 * null.
 */
package com.bratetix.commonapp.util;

import lib.okhttp.RequestListener;
import lib.okhttp.simple.HttpCallback;

/**
 * Passes a request body's upload progress on to the HttpCallback.
 */
class AsyncPostListener implements RequestListener {
    final HttpManager manager;
    final HttpCallback callback;

    AsyncPostListener(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onProgress(long bytesWritten, long contentLength, boolean done) {
        if (callback != null) {
            callback.onProgress(bytesWritten, contentLength, done);
        }
    }
}
