/*
 * Launch screen: it loads the bundled metadata, requests the server config, then waits for a
 * ConfigEvent on the main thread. A failed sync shows an error text and a retry button that
 * requests the config again. A successful sync re-reads the API hosts, then either shows a launch
 * notice that can't be closed or continues with the saved user or the login screen. The screen
 * finishes on every path except a failed sync.
 */
package com.bratetix.commonapp.module.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.sync.ConfigEvent;
import com.bratetix.commonapp.config.sync.ConfigLoader;
import com.bratetix.commonapp.metadata.MetadataHelper;
import com.bratetix.commonapp.module.message.MessageModuleInit;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.activity.tip.TipNoCloseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.StringUtil;

/**
 * The launcher (WELCOME_ACTIVITY): reads the bundled metadata, syncs the server config, then opens
 * the main screen for a saved user or the login screen. A failed sync shows the error and a retry.
 */
public class WelcomeActivity extends BaseRouterActivity {

    private TextView tv_status;
    private TextView tv_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first, so the subscriber is in place before the config is requested; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_status = findViewById(R.id.tv_status);
        tv_retry = findViewById(R.id.tv_retry);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // Retry taps reach onClick, which runs the sync again.
        tv_retry.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Metadata is read before the config is requested.
        new MetadataHelper(this).loadMetaData();
        syncConfig();
    }

    private void syncConfig() {
        // Reset on every attempt, so a retry clears the previous failure's text and hides the
        // button until the next answer.
        tv_status.setText(R.string.welcome_loading);
        tv_retry.setVisibility(View.GONE);
        new ConfigLoader(getApplication()).requestConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        // An event that arrives after the screen has started finishing is ignored.
        if (isFinishing()) {
            return;
        }
        // Any state other than success counts as a failure and leaves the screen open for a retry.
        if (event.state != ConfigEvent.STATE_SUCCESS) {
            tv_status.setText(R.string.welcome_config_failed);
            tv_retry.setVisibility(View.VISIBLE);
            return;
        }
        // The config may have brought new hosts.
        ApiUrls.initHosts();
        // A launch notice (e.g. maintenance) stops the start: its screen cannot be closed.
        String launchTip = TipCache.getCache(getApplication()).app_launch_tip;
        // The notice screen replaces the normal start, so the launcher finishes without checking
        // the user.
        if (!StringUtil.isEmptyOrNull(launchTip)) {
            Intent intent = new Intent();
            intent.putExtra("TIPTXT", launchTip);
            TipNoCloseActivity.startFrom(this, intent);
            finish();
            return;
        }
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.validUser()) {
            // The token is set on the HTTP client before the message module starts, so its
            // requests carry it.
            HttpManager.getInstance(getApplication()).setToken(cache.token);
            MessageModuleInit.initMessageModule(this, cache);
        } else {
            // No valid saved user: the login screen opens with no extras.
            ActivityRegistry.getActivity(ActivityRegistry.LOGIN_ACTIVITY).startActivity(this, null);
        }
        // The launcher finishes on both paths, so Back never returns to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_retry) {
            syncConfig();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
