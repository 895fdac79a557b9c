package com.bratetix.live.entity;

/**
 * The room's new title, intro and password (change_room_title).
 */
public class RoomSettingInfo {
    public String showtitle;
    public String roomprofile;
    public String pwdnew;
    public boolean pwdchanged;
}
