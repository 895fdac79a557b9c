package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.pojo.music.MusicItem;

import java.util.ArrayList;

/**
 * The cloud list's answer: the tracks, or the message of a failure.
 */
public class CloudListData {
    public ArrayList<MusicItem> list;
    public String msg;
}
