package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import java.io.Serializable;

/**
 * A track of the local playlist: its file, and for a cloud track the address it is downloaded
 * from. isplaying marks the track the room plays, ispause whether it is paused.
 */
public class MusicPlayItem implements Serializable {
    public String musicname;
    public String singer;
    public String file;
    public String download_url;
    public boolean isplaying;
    public boolean ispause;
}
