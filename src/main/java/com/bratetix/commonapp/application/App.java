package com.bratetix.commonapp.application;

import com.bratetix.commonbase.application.base.BaseApp;
import com.bratetix.lsp.login.LoginLauncher;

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
        LoginLauncher.startLogin(this, SDK_APP_KEY, SDK_APP_SECRET);
    }
}
