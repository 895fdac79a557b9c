package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpManager;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;
import com.google.gson.Gson;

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
