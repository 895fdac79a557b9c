package com.bratetix.commonapp.module.room.extra.music.scan;

/**
 * An audio file found on the device.
 */
public class MusicScanItem {
    public String musicname;
    public String singer;
    public String filepath;
}
