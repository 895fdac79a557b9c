package stubs.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room as the server keeps it. Its number is the anchor's usernumber. The non-transient
 * fields are the room info the app reads (pojo.room.RoomInfo, get_room_info); numbers travel as
 * strings.
 */
public final class Room {
    public String roomnumber;
    /** The anchor's userid. */
    public String userid;
    public String usernumber;
    public String nickname;
    public String update_avatar_time;
    public String showtitle;
    public String roomprofile = "";
    public String showid;
    public String upload_cover;
    /** The room password, "" for none. */
    public String pwd = "";
    /** "video" (the video live room); the voice, game and video-post rooms name theirs. */
    public String roomtype = "video";
    /** Where the player pulls the stream from. */
    public String pull_url;
    public String game_url = "";
    public String bottom_url = "";
    public String bottom_url_height = "0";
    public String touch_height = "0";
    /** A voice room's background image, a path on the image host. */
    public String roombg;
    /** The dynamic a dynamic's video room belongs to, "" for other rooms. */
    public String dynamicid = "";

    /** Whether the anchor is live: only live rooms are listed and can be entered. */
    public transient boolean live;
    /** The guards' (shouhu) userids. */
    public final transient List<String> guards = new ArrayList<>();
    /** The userids that bought this anchor's LQ advert. */
    public final transient List<String> advertUsers = new ArrayList<>();
}
