package com.bratetix.commonapp.module.room.extra;

/**
 * Posted once the room background is in the room screen's mCloseBitmap.
 */
public class ScreenBgBitmapData {
}
