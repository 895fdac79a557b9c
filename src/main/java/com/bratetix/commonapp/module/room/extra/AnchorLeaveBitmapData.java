package com.bratetix.commonapp.module.room.extra;

/**
 * Posted once the play-finished background is in the room screen's mLeaveBitmap.
 */
public class AnchorLeaveBitmapData {
}
