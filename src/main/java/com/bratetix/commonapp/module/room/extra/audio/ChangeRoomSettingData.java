package com.bratetix.commonapp.module.room.extra.audio;

/**
 * A room setting change (title, intro, category, password, type), posted by the setting screen and
 * sent by RoomConnectHelper.sendChangeRoomSetting. pwdstatus is "1" set, "-1" cleared, "0" kept.
 */
public class ChangeRoomSettingData {
    public String showtitle;
    public String roomprofile;
    public String cateid;
    public String roomtype;
    public String pwdstatus;
    public boolean roomtypechanged;

    public void setPwd() {
        pwdstatus = "1";
    }

    public void clearPwd() {
        pwdstatus = "-1";
    }

    public void keepPwd() {
        pwdstatus = "0";
    }
}
