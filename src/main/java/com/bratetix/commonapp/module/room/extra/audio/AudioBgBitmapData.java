package com.bratetix.commonapp.module.room.extra.audio;

/**
 * Posted once the audio background is in the room screen's mAudioBgBM.
 */
public class AudioBgBitmapData {
}
