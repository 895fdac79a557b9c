package com.bratetix.commonapp.pojo.user.roomuser;

import java.io.Serializable;

/**
 * A user as the room lists give them (online, guard, noble, PK wait list).
 */
public class RoomUser implements Serializable {
    public String userid;
    public String usernumber;
    public String nickname;
    public String update_avatar_time;
    public String rank_id;
    public String guizhu;
    public String viplevel;
    /** The user's room, in the PK wait list. */
    public String roomnumber;
}
