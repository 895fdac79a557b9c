package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * The couples of the marry game when the result is made public (result_public).
 */
public class MarryLoveResultInfo {
    public ArrayList<LoverInfo> lovers;

    /**
     * One couple: the user and the one they chose.
     */
    public static class LoverInfo {
        public UserInfo userA;
        public UserInfo userB;
    }

    public static class UserInfo {
        public String userid;
        public String gender;
    }
}
