package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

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

    /**
     * Asks for another user's profile (users/detail/{userid}) and posts it as OtherUserData;
     * nothing is posted when the request fails.
     */
    public void queryUserInfo(final String userid) {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_DETAIL + userid + "?", null, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                UserInfoResponse response;
                try {
                    response = new Gson().fromJson(result, UserInfoResponse.class);
                } catch (Exception e) {
                    HttpManager.getInstance(application).logWithMessage(call, result);
                    return;
                }
                if (response == null || !"200".equals(response.getApi_code()) || response.data == null) {
                    return;
                }
                OtherUserData data = new OtherUserData();
                data.userid = userid;
                data.user = response.data;
                EventBus.getDefault().post(data);
            }
        });
    }

    static class UserInfoResponse extends ResponseResult {
        User data;
    }

    /**
     * Follows the user (follow/{userid}); the new state is posted as FollowUserData.
     */
    public void followUser(Activity activity, String userid) {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_FOLLOW + userid + "?", null,
                new FollowCallback(activity));
    }

    /**
     * Stops following the user (unfollow/{userid}); the new state is posted as FollowUserData.
     */
    public void unfollowUser(Activity activity, String userid) {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_UNFOLLOW + userid + "?", null,
                new FollowCallback(activity));
    }
}
