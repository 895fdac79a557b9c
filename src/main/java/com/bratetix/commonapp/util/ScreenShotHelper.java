package com.bratetix.commonapp.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the device's pictures while registered: a new picture whose path names a screenshot is
 * reported to the callback. One watch at a time.
 */
public class ScreenShotHelper {
    private static ScreenShotHelper instance;
    private Activity activity;
    private ContentObserver observer;

    public static synchronized ScreenShotHelper getInstance() {
        if (instance == null) {
            instance = new ScreenShotHelper();
        }
        return instance;
    }

    public synchronized void register(Activity activity, final ScreenshotCallback callback) {
        unregister();
        this.activity = activity;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = pathOf(uri);
                if (path != null && path.toLowerCase(Locale.US).contains("screenshot")) {
                    callback.onScreenshot(path);
                }
            }
        };
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public synchronized void unregister() {
        if (observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
            observer = null;
            activity = null;
        }
    }

    /**
     * The file path of the new picture, or the uri itself where the media store names none.
     */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            // no media store row to read
        }
        return uri.toString();
    }

    public interface ScreenshotCallback {
        void onScreenshot(String path);
    }
}
