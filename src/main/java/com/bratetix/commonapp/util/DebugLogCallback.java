package com.bratetix.commonapp.util;

import lib.okhttp.simple.SimpleCallback;

/**
 * Answer of a debug log upload: nothing is done with it.
 */
class DebugLogCallback extends SimpleCallback {
    final HttpManager manager;

    DebugLogCallback(HttpManager manager) {
        this.manager = manager;
    }
}
