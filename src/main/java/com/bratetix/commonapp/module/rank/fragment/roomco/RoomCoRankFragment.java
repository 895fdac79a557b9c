package com.bratetix.commonapp.module.rank.fragment.roomco;

import android.annotation.SuppressLint;

import com.bratetix.commonapp.module.rank.fragment.RoomRankFragment;

/**
 * Who gave the most in a room. Made with the anchor's userid, or for the voice rooms' new rank
 * (setIsAudioNewRank) with the room number.
 */
@SuppressLint("ValidFragment")
public class RoomCoRankFragment extends RoomRankFragment {
    private final String id;
    private boolean isAudioNewRank;

    public RoomCoRankFragment() {
        this(null);
    }

    public RoomCoRankFragment(String id) {
        super("room_co");
        this.id = id;
    }

    public void setHideTotalRank(boolean hideTotal) {
        this.hideTotal = hideTotal;
    }

    public void setIsAudioNewRank(boolean isAudioNewRank) {
        this.isAudioNewRank = isAudioNewRank;
    }

    @Override
    protected String rankUserid() {
        return isAudioNewRank ? null : id;
    }

    @Override
    protected String rankRoomNumber() {
        return isAudioNewRank ? id : null;
    }
}
