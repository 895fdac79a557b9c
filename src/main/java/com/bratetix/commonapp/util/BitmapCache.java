package com.bratetix.commonapp.util;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.bratetix.commonapp.application.App;

import lib.util.BitmapUtil;

/**
 * Decoded drawable resources, kept so that icons shown again and again (list rows, levels) are
 * decoded once. Use on the main thread.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * The resource's bitmap, decoded on first use.
     */
    public Bitmap getBitmap(int resId) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapUtil.resToBitmap(App.getApp().getResources(), resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * Drops the resource's bitmap from the cache; the next getBitmap decodes it again.
     */
    public void release(int resId) {
        bitmaps.remove(resId);
    }
}
