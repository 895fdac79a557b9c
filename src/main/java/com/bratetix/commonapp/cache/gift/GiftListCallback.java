package com.bratetix.commonapp.cache.gift;

import android.app.Application;

import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.cache.CacheStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Keeps the data array of a gift/cate or gift/list answer under its cache key. A failed or
 * refused answer leaves the cache as it was.
 */
class GiftListCallback extends SimpleCallback {
    private final Application application;
    private final String key;

    GiftListCallback(Application application, String key) {
        this.application = application;
        this.key = key;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            JsonObject answer = new JsonParser().parse(result).getAsJsonObject();
            if ("200".equals(answer.get("api_code").getAsString()) && answer.get("data").isJsonArray()) {
                CacheStore.write(application, key, answer.get("data"));
            }
        } catch (Exception e) {
            HttpManager.getInstance(application).logWithMessage(callMessage, result);
        }
    }
}
