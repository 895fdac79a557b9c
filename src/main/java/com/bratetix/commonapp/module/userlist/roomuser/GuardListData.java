package com.bratetix.commonapp.module.userlist.roomuser;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * A room's guards; isGuard tells whether the user is one of them.
 */
public class GuardListData {
    public String roomnumber;
    public ArrayList<RoomUser> list;
    public boolean isGuard;
}
