package com.bratetix.commonapp.util;

import lib.okhttp.simple.HttpCallback;

/**
 * Hands an enqueued PATCH's outcome to the HttpCallback, as AsyncGetCallback does.
 */
class AsyncPatchCallback extends AsyncGetCallback {

    AsyncPatchCallback(HttpManager manager, HttpCallback callback) {
        super(manager, callback);
    }
}
