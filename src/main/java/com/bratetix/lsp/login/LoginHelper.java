/*
 * Drives third-party logins through the Umeng social SDK for QQ, WEIXIN and Sina, and hands an
 * Alipay auth string to a runnable on a new thread, using app ids, secrets and enable flags read
 * from ShareCache. A caller registers the platform keys with configPlatforms, starts a login with
 * one of the loginWith methods, and forwards activity results to onActivityResult2. The helper is
 * its own auth listener, so each SDK callback updates the one shared SdkLoginData object and posts
 * it on the default EventBus, with sdk_status telling subscribers which stage was reached.
 */
package com.bratetix.lsp.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.bratetix.commonbase.cache.ShareCache;
import com.bratetix.commonbase.event.SdkLoginData;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.Map;

import lib.util.StringUtil;

public class LoginHelper implements UMAuthListener {
    public static final String TAG = "LoginHelper";
    private static final String PRIVATE_KEY = "YOUR_RSA2_PRIVATE_KEY";

    /**
     * One instance is reused for every callback and post, so a subscriber that keeps it sees later
     * changes; sdk_status is 0 on start, 1 on error, 2 on completion and 3 on cancel.
     */
    SdkLoginData loginData = new SdkLoginData();
    private UMShareAPI shareApi;
    public Application application;
    private ShareCache shareCache;

    public LoginHelper(Application application) {
        this.application = application;
        shareCache = ShareCache.getCache(application);
    }

    /**
     * The enable flags come straight from ShareCache and do not depend on whether the matching app
     * id is set; the isXxxConfigured methods check that separately.
     */
    public boolean isWxEnabled() {
        return shareCache.useWx;
    }

    public boolean isSinaEnabled() {
        return shareCache.useSina;
    }

    public boolean isQQEnabled() {
        return shareCache.useQQ;
    }

    /**
     * Registers the cached ids and secrets for all three platforms, whatever the enable flags say.
     */
    public void configPlatforms() {
        PlatformConfig.setSinaWeibo(shareCache.SINA_APP_ID, shareCache.SINA_APP_sec, shareCache.SINA_REDICT_URL);//第三个参数为跳转地脚
        PlatformConfig.setWeixin(shareCache.WEIXIN_APP_ID, shareCache.WEIXIN_APP_sec);
        PlatformConfig.setQQZone(shareCache.QQ_APP_ID, shareCache.QQ_APP_sec);
    }

    /**
     * Goes through UMShareAPI.get rather than shareApi, so it does not depend on startAuth having
     * run.
     */
    public void release2() {
        UMShareAPI.get(application).release();
    }

    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        //友盟分享或登录
        UMShareAPI.get(application).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Posted as soon as auth begins, before any user data is known.
        loginData.sdk_status = 0;
        EventBus.getDefault().post(loginData);
    }

    /**
     * auth callback interface
     **/
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // only the returned keys are logged, tokens stay out of the log
        Log.d("LoginHelper", String.valueOf(map == null ? null : map.keySet()));
        // The status is set before the null check, so a null result still posts as completed, with
        // every data field null and gender "1".
        loginData.sdk_status = 2;
        if (map == null) {
            map = Collections.emptyMap();
        }
        // Each platform case overwrites all six data fields; any other platform leaves whatever an
        // earlier login stored.
        switch (share_media) {
            case QQ:
                loginData.sdk_platform = 0;
                loginData.unionid = map.get("unionid");
                loginData.openid = map.get("openid");
                loginData.access_token = map.get("access_token");
                loginData.screen_name = map.get("screen_name");
                loginData.profile_image_url = map.get("profile_image_url");
                // Gender becomes "0" only for the platform's own marker ("女" here, "0" for WEIXIN,
                // "f" for SINA); any other value, including a missing key, gives "1".
                loginData.gender = "女".equals(map.get("gender")) ? "0" : "1";
                break;
            case WEIXIN:
                loginData.sdk_platform = 1;
                loginData.unionid = map.get("unionid");
                loginData.openid = map.get("openid");
                loginData.access_token = map.get("access_token");
                loginData.screen_name = map.get("screen_name");
                loginData.profile_image_url = map.get("profile_image_url");
                loginData.gender = "0".equals(map.get("gender")) ? "0" : "1";
                break;
            case SINA:
                loginData.sdk_platform = 2;
                // For Sina the unionid field is filled from the "uid" key.
                loginData.unionid = map.get("uid");
                loginData.openid = map.get("openid");
                loginData.access_token = map.get("access_token");
                loginData.screen_name = map.get("screen_name");
                loginData.profile_image_url = map.get("profile_image_url");
                loginData.gender = "f".equals(map.get("gender")) ? "0" : "1";
                break;
            default:
                break;
        }
        EventBus.getDefault().post(loginData);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        loginData.sdk_status = 1;
        EventBus.getDefault().post(loginData);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        loginData.sdk_status = 3;
        EventBus.getDefault().post(loginData);
    }

    /**
     * The SDK handle and its config are created only on the first call; later logins on any
     * platform reuse them.
     */
    private void startAuth(Activity context, SHARE_MEDIA target) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(application);
            UMShareConfig nConfig = new UMShareConfig();
            nConfig.isNeedAuthOnGetUserInfo(true);
            shareApi.setShareConfig(nConfig);
        }
        // This helper is passed as the listener, so the result arrives in onStart, onComplete,
        // onError or onCancel above.
        shareApi.getPlatformInfo(context, target, this);
    }

    public void loginWithWeixin(Activity activity) {
        startAuth(activity, SHARE_MEDIA.WEIXIN);
    }

    public void loginWithSina(Activity activity) {
        startAuth(activity, SHARE_MEDIA.SINA);
    }


    public void loginWithQQ(Activity activity) {
        startAuth(activity, SHARE_MEDIA.QQ);
    }

    public boolean isWeixinConfigured() {
        // Only the app id is checked; an empty secret still counts as configured.
        if (StringUtil.isEmptyOrNull(shareCache.WEIXIN_APP_ID)) {
            return false;
        }
        return true;
    }

    public boolean isSinaConfigured() {
        if (StringUtil.isEmptyOrNull(shareCache.SINA_APP_ID)) {
            return false;
        }
        return true;
    }

    public boolean isQQConfigured() {
        if (StringUtil.isEmptyOrNull(shareCache.QQ_APP_ID)) {
            return false;
        }
        return true;
    }


    String loginParam;
    Activity activity;

    public void startAlipayLogin(Activity activity, String authInfo) {
        // Both fields are written before the thread starts, and Thread.start makes those writes
        // visible to it; a second call overwrites them for any run still in progress.
        this.activity = activity;
        this.loginParam = authInfo;
        AlipayAuthRunnable alipayok = new AlipayAuthRunnable(LoginHelper.this);
        Thread authThread = new Thread(alipayok);
        authThread.start();
    }

    /**
     * Joins fixed key=value pairs with "&", inserting the arguments as given without encoding;
     * with appid A, pid P and targetid T the string holds app_id=A, pid=P and target_id=T, and a
     * null argument appears as the text null.
     */
    public String buildAlipayAuthParams(String appid, String pid, String targetid) {
        String authInfo = "apiname=com.alipay.account.auth";
        authInfo += "&method=alipay.open.auth.sdk.code.get";
        authInfo += "&app_id=" + appid;
        authInfo += "&app_name=mc";
        authInfo += "&biz_type=openservice";
        authInfo += "&pid=" + pid;
        authInfo += "&product_id=APP_FAST_LOGIN";
        authInfo += "&scope=kuaijie";
        authInfo += "&target_id=" + targetid;
        authInfo += "&auth_type=AUTHACCOUNT";
        return authInfo;
    }
}
