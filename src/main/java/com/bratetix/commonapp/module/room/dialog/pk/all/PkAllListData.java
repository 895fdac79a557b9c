package com.bratetix.commonapp.module.room.dialog.pk.all;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * The anchors waiting for a random PK; list is null when there is no data.
 */
public class PkAllListData {
    public ArrayList<RoomUser> list;
}
