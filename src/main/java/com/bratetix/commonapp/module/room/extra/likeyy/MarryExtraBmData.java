package com.bratetix.commonapp.module.room.extra.likeyy;

/**
 * Posted once the marry-game background is in the room screen's mMarryBitmap.
 */
public class MarryExtraBmData {
}
