package com.bratetix.commonapp.module.room.extra.pk;

/**
 * Posted once the PK backgrounds are in the room screen's mPkBGBitmap and mPkExtraBitmap.
 */
public class PkExtraBmData {
}
