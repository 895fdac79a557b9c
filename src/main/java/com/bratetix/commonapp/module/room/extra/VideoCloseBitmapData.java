package com.bratetix.commonapp.module.room.extra;

/**
 * Posted once the video-closed background is in the room screen's mCloseBitmap.
 */
public class VideoCloseBitmapData {
}
