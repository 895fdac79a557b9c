package com.bratetix.commonapp.module.room.extra.lianmai;

/**
 * Posted once the co-host background is in the room screen's mCloseBitmap.
 */
public class LianMaiExtraBmData {
}
