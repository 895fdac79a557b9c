package com.bratetix.commonbase.application.base;

import android.app.Application;

/**
 * Holds the running Application. The instance is set first thing in onCreate, before anything
 * reads it.
 */
public class BaseApp extends Application {

    private static BaseApp app;

    /**
     * The one getter for the running app; the type is taken from the caller, so
     * {@code App app = App.getApp()} needs no cast.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseApp> T getApp() {
        return (T) app;
    }

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
    }
}
