package com.bratetix.commonapp.module.room.extra;

/**
 * Posted when the anchor of the shown room paused the video.
 */
public class VideoPauseData {
}
