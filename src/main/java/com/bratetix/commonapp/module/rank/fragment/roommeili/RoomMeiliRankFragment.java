/*
 * The charm rank of a room, always asked for by the anchor's userid. rankRoomNumber returns null,
 * and the kind passed up is "room_meili". The no-argument constructor leaves userid null, and that
 * null is then sent with each load.
 */
package com.bratetix.commonapp.module.rank.fragment.roommeili;

import android.annotation.SuppressLint;

import com.bratetix.commonapp.module.rank.fragment.RoomRankFragment;

/**
 * Who was given the most in the anchor's room: the room's charm rank.
 */
@SuppressLint("ValidFragment")
public class RoomMeiliRankFragment extends RoomRankFragment {
    private final String userid;

    public RoomMeiliRankFragment() {
        this(null);
    }

    public RoomMeiliRankFragment(String userid) {
        super("room_meili");
        this.userid = userid;
    }

    @Override
    protected String rankUserid() {
        return userid;
    }

    @Override
    protected String rankRoomNumber() {
        return null;
    }
}
