package com.bratetix.commonapp.pojo.music;

import com.bratetix.commonbase.config.StoragePaths;

import java.io.Serializable;

/**
 * A cloud track (music/mylist): address is where its file is downloaded from.
 */
public class MusicItem implements Serializable {
    public String id;
    public String name;
    public String singer;
    public String address;

    /**
     * Where the downloaded file is kept: one file per track.
     */
    public String getFilePath() {
        return StoragePaths.musicDir + "cloud_" + id + ".mp3";
    }
}
