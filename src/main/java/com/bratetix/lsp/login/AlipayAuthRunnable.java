package com.bratetix.lsp.login;

import com.alipay.sdk.app.AuthTask;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Runs the Alipay sign-in on its own thread with the helper's activity and auth string, and
 * posts the outcome as the helper's SdkLoginData: complete (2) with platform 3, the Alipay user id
 * as openid and the auth code as access_token; cancel (3) for resultStatus 6001; error (1)
 * otherwise.
 */
class AlipayAuthRunnable implements Runnable {
    private static final String STATUS_OK = "9000";
    private static final String STATUS_CANCEL = "6001";

    final LoginHelper helper;

    AlipayAuthRunnable(LoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        Map<String, String> answer = new AuthTask(helper.activity).authV2(helper.loginParam, true);
        String status = answer.get("resultStatus");
        if (STATUS_OK.equals(status)) {
            String authCode = null;
            String userId = null;
            // result is "k=v&k=v...", values unencoded.
            String result = answer.get("result");
            for (String kv : (result == null ? "" : result).split("&")) {
                int eq = kv.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = kv.substring(0, eq);
                if ("auth_code".equals(key)) {
                    authCode = kv.substring(eq + 1);
                } else if ("user_id".equals(key)) {
                    userId = kv.substring(eq + 1);
                }
            }
            helper.loginData.sdk_status = 2;
            helper.loginData.sdk_platform = 3;
            helper.loginData.unionid = null;
            helper.loginData.openid = userId;
            helper.loginData.access_token = authCode;
            helper.loginData.screen_name = null;
            helper.loginData.profile_image_url = null;
            helper.loginData.gender = null;
        } else if (STATUS_CANCEL.equals(status)) {
            helper.loginData.sdk_status = 3;
        } else {
            helper.loginData.sdk_status = 1;
        }
        EventBus.getDefault().post(helper.loginData);
    }
}
