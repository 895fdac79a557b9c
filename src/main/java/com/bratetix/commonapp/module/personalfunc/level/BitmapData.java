package com.bratetix.commonapp.module.personalfunc.level;

import android.graphics.Bitmap;

/**
 * The level screen's bitmaps, posted by its loaders: the large avatar picture and the level
 * detail picture.
 */
public class BitmapData {
    public Bitmap bitmap;
    public Bitmap leveldetailBM;
}
