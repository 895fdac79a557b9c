/*
 * Handles the answer to one config request from ConfigLoader: a response with code "200" is copied
 * into each local cache, and then the loader either posts success or sends another request. A
 * network failure, a non-200 code, a parse error or an empty level list all end in requestConfig,
 * which stops at the loader's retry limit.
 */
package com.bratetix.commonapp.config.sync;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.launcher.Config;
import com.bratetix.commonapp.pojo.launcher.ConfigResponse;
import com.bratetix.commonapp.util.HttpManager;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class ConfigCallback extends SimpleCallback {
    final ConfigLoader loader;

    ConfigCallback(ConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        loader.requestConfig();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            ConfigResponse configResponse = new Gson().fromJson(result, ConfigResponse.class);
            // A null api_code throws here and is handled by the catch, the same way as bad JSON.
            if (configResponse.getApi_code().equals("200")) {
                Config config = configResponse.config;
                loader.applyHostCache(config);
                loader.applyTxtCache(config);
                loader.applyPriceCache(config);
                loader.applyOssCache(config);
                loader.applyShareCache(config);
                loader.applyConfigCache(config);
                loader.applyTipCache(config);
                // The level cache goes last because it can clear loader.success; caches written
                // before it stay saved even when the request is retried.
                loader.applyLevelCache(configResponse);
            } else {
                loader.success = false;
            }
        } catch (Exception e) {
            loader.success = false;
            HttpManager.getInstance(loader.application).logWithMessage(callMessage, result);
        }
        if (loader.success) {
            loader.notifySuccess();
        } else {
            loader.requestConfig();
        }
    }
}
