package com.bratetix.commonapp.module.room.extra.music.scan;

import java.util.ArrayList;

/**
 * The audio files a scan found, posted for the local playlist.
 */
public class MusicScanResult {
    public ArrayList<MusicScanItem> list;
}
