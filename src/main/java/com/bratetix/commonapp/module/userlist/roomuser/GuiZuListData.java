/*
 * Posted by RoomUserLoader.loadGuiZuList with the room it asked about; list is null on failure.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;

import java.util.ArrayList;

/**
 * The nobles in a room.
 */
public class GuiZuListData {
    public String roomnumber;
    public ArrayList<RoomUser> list;
}
