package com.bratetix.commonapp.pojo.room;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonbase.config.StoragePaths;

import java.io.Serializable;

/**
 * A room as get_room_info gives it. The room number is the anchor's usernumber; pull_url is where
 * the player pulls the stream from; pwd is the room password, empty for none.
 */
public class RoomInfo implements Serializable {
    public String roomnumber;
    public String userid;
    public String usernumber;
    public String nickname;
    public String update_avatar_time;
    public String showtitle;
    /** The room's introduction. */
    public String roomprofile;
    public String showid;
    public String upload_cover;
    public String pwd;
    public String roomtype;
    public String pull_url;
    public String game_url;
    public String bottom_url;
    public String bottom_url_height;
    public String touch_height;
    /** The room background image (voice rooms), a path on the image host. */
    public String roombg;
    /** The dynamic whose video room this is (a dynamic's video room only). */
    public String dynamicid;

    /**
     * The show title, or the anchor's nickname when it has none.
     */
    public String getRoomTitle() {
        if (showtitle == null || showtitle.length() == 0) {
            return nickname;
        }
        return showtitle;
    }

    public String getRoomBGURL() {
        return ApiUrls.getImageUrl(roombg);
    }

    /**
     * Where the downloaded background is kept: one file per room and image.
     */
    public String getRoomBGPath() {
        return StoragePaths.pictureDir + "roombg_" + roomnumber + "_" + (roombg == null ? 0 : roombg.hashCode());
    }
}
