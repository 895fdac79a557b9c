package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

/**
 * A playlist row was tapped: the room plays item, the index-th track of the playlist.
 */
public class MusicLocalSelectData {
    public MusicPlayItem item;
    public int index;
}
