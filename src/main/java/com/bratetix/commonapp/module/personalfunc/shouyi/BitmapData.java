package com.bratetix.commonapp.module.personalfunc.shouyi;

import android.graphics.Bitmap;

/**
 * The points cards' art, posted by their host once it is loaded.
 */
public class BitmapData {
    public Bitmap bitmap1;
}
