package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * The rooms' new video covers (change_video_status).
 */
public class VideoCoverInfo {
    public ArrayList<VideoCover> covers;

    public static class VideoCover {
        public String roomnumber;
        public String coverpath;
    }
}
