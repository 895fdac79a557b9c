/*
 * Both methods delegate to the static HttpManager.cookieJar, not to the manager held in the field,
 * so every RequestCookieJar reads and writes that one shared store.
 */
package com.bratetix.commonapp.util;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The client's cookie jar: keeps cookies in HttpManager's persistent store.
 */
class RequestCookieJar implements CookieJar {
    final HttpManager manager;

    RequestCookieJar(HttpManager manager) {
        this.manager = manager;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        HttpManager.cookieJar.saveFromResponse(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return HttpManager.cookieJar.loadForRequest(url);
    }
}
