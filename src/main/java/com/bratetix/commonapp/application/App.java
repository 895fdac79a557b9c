package com.bratetix.commonapp.application;

import com.bratetix.amap.LocationPickRoute;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.smack.DbManager;

import com.bratetix.commonbase.application.base.BaseApp;
import com.bratetix.lsp.login.LoginLauncher;
import com.bratetix.tbs.X5Initializer;

/**
 * The Application. The instance is set (BaseApp.onCreate) before anything reads ApiUrls or
 * StoragePaths; then the sign-in SDK is started.
 */
public class App extends BaseApp {

    public static final String SDK_APP_KEY = "YOUR_SDK_APP_KEY";
    public static final String SDK_APP_SECRET = "YOUR_SDK_APP_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        // the chat client listens for the sign-in from the start (its XmppConnectData is not sticky)
        DbManager.getInstance(this);
        // no map SDK: the location picker is the plain stand-in form
        ActivityRegistry.putActivity(ActivityRegistry.AMAP_GET_LOCATION_ACTIVITY, new LocationPickRoute());
        LoginLauncher.startLogin(this, SDK_APP_KEY, SDK_APP_SECRET);
        X5Initializer.initX5Environment(this);
    }
}
