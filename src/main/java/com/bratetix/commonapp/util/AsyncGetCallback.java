/*
 * AsyncPostCallback and AsyncPatchCallback extend this unchanged, so all three behave alike.
 * onFailure logs under HttpManager.RESPONSE_TAG before notifying. onResponse routes a non-2xx
 * status through that same onFailure, so the callback sees one failure path.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands an enqueued request's outcome to the HttpCallback on OkHttp's thread: the body text for a
 * 2xx answer, otherwise the failure.
 */
class AsyncGetCallback implements Callback {
    final HttpManager manager;
    final HttpCallback callback;

    AsyncGetCallback(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(HttpManager.RESPONSE_TAG, "" + e, e);
        if (callback != null) {
            callback.onFailure(new CallMessage(call), e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Declared outside the try so that text read before the finally closes the response is
        // still usable for the log and the callback.
        String body;
        try {
            if (!response.isSuccessful()) {
                // The finally still closes the response after this early return; the callback
                // receives an IOException such as "HTTP 500".
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            body = response.body().string();
        } finally {
            response.close();
        }
        Log.d(HttpManager.RESPONSE_TAG, body);
        if (callback != null) {
            callback.onSuccess(new CallMessage(call), body);
        }
    }
}
