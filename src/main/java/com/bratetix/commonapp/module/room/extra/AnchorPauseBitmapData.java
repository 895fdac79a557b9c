package com.bratetix.commonapp.module.room.extra;

/**
 * Posted once the anchor-paused background is in the room screen's mCloseBitmap.
 */
public class AnchorPauseBitmapData {
}
