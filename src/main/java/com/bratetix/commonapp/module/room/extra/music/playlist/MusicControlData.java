package com.bratetix.commonapp.module.room.extra.music.playlist;

/**
 * A control of the room's music player from the playlist screen: type 0 pause, 1 resume, 2 next.
 */
public class MusicControlData {
    public int type;
}
