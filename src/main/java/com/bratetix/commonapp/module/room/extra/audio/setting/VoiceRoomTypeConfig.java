package com.bratetix.commonapp.module.room.extra.audio.setting;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

/**
 * The voice room types, as AudioRoomMicControl.setRoomType takes them.
 */
public class VoiceRoomTypeConfig {
    public static final String NORMAL = "normal";
    public static final String ORDER = "order";
    public static final String FM = "FM";
    public static final String FRIEND = "friend";
    public static final String SECRET = "secret_1v1";

    public static final String[] TYPES = {NORMAL, ORDER, FM, FRIEND, SECRET};

    /**
     * The type's name; an empty or unknown type is the normal room, as setRoomType takes it.
     */
    public static String filtterTypeName(Resources res, String type) {
        if (ORDER.equals(type)) {
            return res.getString(R.string.roomtype_txt_paidan);
        } else if (FM.equals(type)) {
            return res.getString(R.string.roomtype_txt_diantai);
        } else if (FRIEND.equals(type)) {
            return res.getString(R.string.roomtype_txt_jiaoyou);
        } else if (SECRET.equals(type)) {
            return res.getString(R.string.roomtype_txt_peiliao);
        }
        return res.getString(R.string.roomtype_txt_normal);
    }
}
