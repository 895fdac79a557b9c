package com.bratetix.commonapp.pojo.room.pk;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * The v4/wait/list answer: the anchors waiting for a random PK (their room number in roomnumber).
 */
public class PkUserListResponse extends ResponseResult {
    public ArrayList<RoomUser> data;
}
