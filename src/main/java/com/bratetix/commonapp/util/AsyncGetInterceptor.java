/*
 * AsyncDownloadInterceptor, GetCallInterceptor and SyncDownloadInterceptor only call this
 * constructor. intercept passes the request on unchanged and returns the response as received, so
 * the log line is its only effect.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.io.IOException;

import lib.okhttp.simple.HttpCallback;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of HttpManager's calls: logs each answer's status and url.
 */
class AsyncGetInterceptor implements Interceptor {
    final HttpManager manager;
    final HttpCallback callback;

    AsyncGetInterceptor(HttpManager manager, HttpCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Log.d(HttpManager.RESPONSE_TAG, response.code() + " " + response.request().url());
        return response;
    }
}
