package com.bratetix.commonapp.module.userlist.roomuser;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * A page of a room's online users; list is null when the request failed.
 */
public class RoomOnlineListData {
    public String roomnumber;
    public ArrayList<RoomUser> list;
}
