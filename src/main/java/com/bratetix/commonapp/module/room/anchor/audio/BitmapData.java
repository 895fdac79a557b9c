package com.bratetix.commonapp.module.room.anchor.audio;

import android.graphics.Bitmap;

/**
 * The voice room's background (bitmap) and its user list background (bitmap1), posted once loaded.
 */
public class BitmapData {
    public Bitmap bitmap;
    public Bitmap bitmap1;
}
