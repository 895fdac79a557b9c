package com.bratetix.commonapp.module.user;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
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
     * Reads the signed-in user again (users/detail/{userid}), saves it, keeping the token, and
     * posts NotifyUserData. Nothing is asked without a signed-in user.
     */
    public static void refresh() {
        final UserCache old = UserCache.getInstance().getCache();
        if (!old.validUser()) {
            return;
        }
        HttpManager.getInstance(App.getApp()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_DETAIL + old.userid, null, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    if (!"200".equals(answer.get("api_code").getAsString()) || !answer.has("data")) {
                        return;
                    }
                    UserCache user = gson.fromJson(answer.get("data"), UserCache.class);
                    user.token = old.token;
                    UserCache.getInstance().saveCache(user);
                    EventBus.getDefault().post(new NotifyUserData(user));
                } catch (RuntimeException e) {
                    HttpManager.getInstance(App.getApp()).logWithMessage(call, result);
                }
            }
        });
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
