// Stand-in for the Umeng sign-in and share service's UMShareAPI: sign-in is not rebuilt, it answers with the platform user set by system properties.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * getPlatformInfo signs in as the user that Java system properties set for the platform, read at
 * each call. P is "qq" (QQ), "wx" (WEIXIN) or "sina" (SINA):
 * <ul>
 * <li>signin.P.result: "cancel" answers onCancel, "error" answers onError; anything else, or
 * unset, completes.</li>
 * <li>signin.P.uid, signin.P.openid, signin.P.unionid, signin.P.access_token: map keys of the
 * same names. The platform has a user only when one of uid, openid or unionid is set; otherwise
 * the sign-in answers onError.</li>
 * <li>signin.P.name: map key "screen_name"; signin.P.iconurl: map key "profile_image_url".</li>
 * <li>signin.P.gender: map key "gender", the platform's own value (QQ "男"/"女", WEIXIN "1"/"0",
 * SINA "m"/"f"). A platform user always has the key; unset, its value is empty.</li>
 * </ul>
 * Any other unset property leaves its key out of the map. Callbacks come on the main thread: onStart,
 * then onComplete, onCancel or onError.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    /**
     * No platform screen is opened here, so there is no result to pass on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String prefix = "signin." + settingName(platform) + ".";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String result = System.getProperty(prefix + "result");
                if ("cancel".equals(result)) {
                    listener.onCancel(platform, 0);
                    return;
                }
                if ("error".equals(result)) {
                    listener.onError(platform, 0, new IllegalStateException("sign-in failed"));
                    return;
                }
                Map<String, String> user = new HashMap<>();
                put(user, "uid", prefix + "uid");
                put(user, "openid", prefix + "openid");
                put(user, "unionid", prefix + "unionid");
                put(user, "access_token", prefix + "access_token");
                put(user, "screen_name", prefix + "name");
                put(user, "profile_image_url", prefix + "iconurl");
                user.put("gender", System.getProperty(prefix + "gender", ""));
                if (!user.containsKey("uid") && !user.containsKey("openid") && !user.containsKey("unionid")) {
                    listener.onError(platform, 0, new IllegalStateException("no " + platform + " user set"));
                    return;
                }
                listener.onComplete(platform, 0, user);
            }
        });
    }

    private static void put(Map<String, String> user, String key, String property) {
        String value = System.getProperty(property);
        if (value != null) {
            user.put(key, value);
        }
    }

    private static String settingName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "wx";
            case SINA:
                return "sina";
            default:
                return "qq";
        }
    }

    /**
     * Hands a share's answer to the main thread: onStart, then the answer set by the system
     * property share.result ("cancel", "error", else onResult).
     */
    void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                String result = System.getProperty("share.result");
                if ("cancel".equals(result)) {
                    listener.onCancel(platform);
                } else if ("error".equals(result)) {
                    listener.onError(platform, new IllegalStateException("share failed"));
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }
}
