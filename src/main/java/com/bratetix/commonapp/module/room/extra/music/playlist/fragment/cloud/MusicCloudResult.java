package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.pojo.music.MusicItem;

/**
 * A cloud track chosen for the local playlist.
 */
public class MusicCloudResult {
    public MusicItem item;
}
