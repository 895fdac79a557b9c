/*
 * Runs the whole sign-in from this screen. A tap either asks LoginHelper for a platform sign-in or
 * fetches the Alipay parameters through AlipayParamCallback, which calls back into startAlipay.
 * Platform progress comes back as SdkLoginData events. At status 2 the platform user is posted to
 * users/oauth, and OAuthCallback answers with a LoginResultData event. Both events arrive on the
 * main thread, and onLoginResult makes the final step.
 */
package com.bratetix.commonapp.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.MessageModuleInit;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.event.SdkLoginData;
import com.bratetix.lsp.login.LoginHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.okhttp.simple.RequestParam;

/**
 * The login screen (LOGIN_ACTIVITY): signs in with WeChat, QQ or Sina through LoginHelper, or
 * with Alipay through its auth task, then trades the platform user for the app's user at
 * users/oauth, saves it and opens the main screen.
 */
public class LoginActivity extends BaseTitleActivity {

    private TextView tv_wx;
    private TextView tv_qq;
    private TextView tv_sina;
    private TextView tv_alipay;
    private TextView tv_status;
    /**
     * Created in onInitViews and used by every sign-in path, onActivityResult and onDestroy, so
     * none of those may run before onInitViews.
     */
    LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else and unregistered in onDestroy. EventBus refuses a second
        // register of the same object, and it would keep a destroyed activity reachable if the
        // unregister were dropped.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_wx = findViewById(R.id.tv_wx);
        tv_qq = findViewById(R.id.tv_qq);
        tv_sina = findViewById(R.id.tv_sina);
        tv_alipay = findViewById(R.id.tv_alipay);
        tv_status = findViewById(R.id.tv_status);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        loginHelper = new LoginHelper(getApplication());
        // Platforms must be configured before the is…Configured checks below read them.
        loginHelper.configPlatforms();
        // A platform is offered only once the config gave its app id.
        tv_wx.setVisibility(loginHelper.isWeixinConfigured() ? View.VISIBLE : View.GONE);
        tv_qq.setVisibility(loginHelper.isQQConfigured() ? View.VISIBLE : View.GONE);
        tv_sina.setVisibility(loginHelper.isSinaConfigured() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_wx.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_sina.setOnClickListener(this);
        tv_alipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wx) {
            loginHelper.loginWithWeixin(this);
        } else if (id == R.id.tv_qq) {
            loginHelper.loginWithQQ(this);
        } else if (id == R.id.tv_sina) {
            loginHelper.loginWithSina(this);
        } else if (id == R.id.tv_alipay) {
            // Only the Alipay path sets the running text here. The other platforms get it from an
            // SdkLoginData event with status 0.
            tv_status.setText(R.string.login_running);
            HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.ALI_LOGIN_STRING,
                    null, new AlipayParamCallback(this));
        }
    }

    /**
     * Starts the Alipay sign-in with the auth string built from the server's app id and partner id.
     */
    final void startAlipay(String appid, String pid) {
        String authInfo = loginHelper.buildAlipayAuthParams(appid, pid, String.valueOf(System.currentTimeMillis()));
        loginHelper.startAlipayLogin(this, authInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkLogin(SdkLoginData data) {
        // Status values outside 0 to 3 fall through the switch and change nothing.
        switch (data.sdk_status) {
            case 0:
                tv_status.setText(R.string.login_running);
                break;
            case 1:
                tv_status.setText(R.string.login_sdk_error);
                break;
            case 2:
                // Fields the SDK left null are skipped rather than sent. For example, a sign-in
                // with only openid and access_token sends sdk_platform, openid and access_token.
                RequestParam params = new RequestParam();
                params.add("sdk_platform", String.valueOf(data.sdk_platform));
                addIfSet(params, "unionid", data.unionid);
                addIfSet(params, "openid", data.openid);
                addIfSet(params, "access_token", data.access_token);
                addIfSet(params, "screen_name", data.screen_name);
                addIfSet(params, "profile_image_url", data.profile_image_url);
                addIfSet(params, "gender", data.gender);
                // The answer returns as a LoginResultData event, not by a direct call, so it
                // reaches onLoginResult on the main thread whatever thread the HTTP callback used.
                HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_OAUTH,
                        params, new OAuthCallback(this));
                break;
            case 3:
                tv_status.setText(R.string.login_sdk_cancel);
                break;
        }
    }

    private static void addIfSet(RequestParam params, String key, String value) {
        if (value != null) {
            params.add(key, value);
        }
    }

    /**
     * The server's answer to a sign-in: a user saves and opens the main screen, anything else
     * shows its message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginResult(LoginResultData result) {
        // The activity may be closing by the time the answer arrives, and a late answer is then
        // dropped.
        if (isFinishing()) {
            return;
        }
        // A missing user covers the network error, the JSON error and a non-200 answer. When msg
        // is also null, as for a 200 answer without data, the generic server error shows instead.
        if (result.user == null || !result.user.validUser()) {
            tv_status.setText(result.msg != null ? result.msg : getString(R.string.login_server_error));
            return;
        }
        // The user is saved and the token set before the message module starts, so that module
        // starts with the new user already cached and the token already set.
        UserCache.getInstance().saveCache(result.user);
        HttpManager.getInstance(getApplication()).setToken(result.user.token);
        MessageModuleInit.initMessageModule(this, result.user);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the helper after the base class has seen it, so a platform SDK
        // that answers through an activity result can finish its sign-in.
        loginHelper.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The helper is released only after the EventBus unregister, so no event reaches this
        // activity once the helper is gone.
        loginHelper.release2();
        super.onDestroy();
    }
}
