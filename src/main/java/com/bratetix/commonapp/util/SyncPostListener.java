package com.bratetix.commonapp.util;

import lib.okhttp.simple.HttpCallback;

/**
 * Passes a request body's upload progress on to the HttpCallback, as AsyncPostListener.
 */
class SyncPostListener extends AsyncPostListener {

    SyncPostListener(HttpManager manager, HttpCallback callback) {
        super(manager, callback);
    }
}
