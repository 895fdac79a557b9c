package com.bratetix.commonapp.util;

import lib.okhttp.simple.HttpCallback;

/**
 * Network interceptor of HttpManager's calls, as AsyncGetInterceptor.
 */
class GetCallInterceptor extends AsyncGetInterceptor {

    GetCallInterceptor(HttpManager manager, HttpCallback callback) {
        super(manager, callback);
    }
}
