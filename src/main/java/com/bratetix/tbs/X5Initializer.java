/*
 * Starts the Tencent X5 engine for the application and reports through an X5InitCallback built
 * from it.
 */
package com.bratetix.tbs;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

public class X5Initializer {
    public static void initX5Environment(Application application) {
        QbSdk.initX5Environment(application, new X5InitCallback(application));
    }
}
