package com.bratetix.commonapp.module.room.pwdroom;

import android.graphics.Bitmap;

/**
 * The password card's background, once loaded.
 */
public class PwdBgBitmapData {
    public Bitmap bitmap;
}
