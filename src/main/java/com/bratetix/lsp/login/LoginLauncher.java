/*
 * Initializes SdkConfig with the application, key and secret, plus the fixed values 1 and null.
 */
package com.bratetix.lsp.login;

import android.app.Application;

import sdk.common.config.SdkConfig;

public class LoginLauncher {
    public static void startLogin(final Application application, String appKey, String appSecret) {
        SdkConfig.init(application, appKey, appSecret, 1, null);
    }
}
