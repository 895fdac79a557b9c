package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

/**
 * The room's player moved from the track at old_index to the one at new_index (-1 for none).
 */
public class PlayListChangeData {
    public int old_index;
    public int new_index;
}
