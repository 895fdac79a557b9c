// Stand-in for the X5 web SDK's ValueCallback: the value a web view hands back, e.g. chosen files.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
