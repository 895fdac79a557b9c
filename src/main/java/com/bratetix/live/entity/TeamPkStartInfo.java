package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * A team PK that started (team_pk_start). Left is the blue team, right the red one; pk_type 1 is luandou.
 */
public class TeamPkStartInfo {
    public String id;
    public long time;
    public int skillleft;
    public int skillright;
    public int wuqileft;
    public int wuqiright;
    public String valueleft;
    public String valueright;
    public String mvpuserid;
    public ArrayList<StatusInfo> userinfo;
    public int pk_type;
    public String left_roomnumber;
    public String right_roomnumber;
    public String left_nickname;
    public String right_nickname;

    /**
     * One seat's state: mic_no is 0-based.
     */
    public static class StatusInfo {
        public int mic_no;
        public boolean is_alive;
        public boolean is_save;
        public String userid;
    }
}
