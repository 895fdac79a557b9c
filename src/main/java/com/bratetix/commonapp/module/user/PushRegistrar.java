package com.bratetix.commonapp.module.user;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;

import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;

/**
 * The signed-in user's requests to the server.
 */
public class PushRegistrar {
    private final Application application;

    public PushRegistrar(Application application) {
        this.application = application;
    }

    /**
     * Sends the push service's token for the signed-in user (fcm/token, param fcm_token). A null
     * token sends nothing.
     */
    public void uploadPushToken(String pushToken) {
        if (pushToken == null) {
            return;
        }
        RequestParam params = new RequestParam();
        params.add("fcm_token", pushToken);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.FCM_TOKEN, params, new SimpleCallback());
    }
}
