package com.bratetix.commonapp.util;

import lib.okhttp.simple.HttpCallback;

/**
 * Hands an enqueued POST's outcome to the HttpCallback, as AsyncGetCallback does.
 */
class AsyncPostCallback extends AsyncGetCallback {

    AsyncPostCallback(HttpManager manager, HttpCallback callback) {
        super(manager, callback);
    }
}
