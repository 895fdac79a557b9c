package com.bratetix.live.entity;

/**
 * A request for a mic seat (microom_on_apply).
 */
public class MicApplyInfo {
    public String usernumber;
    public String username;
    public String from_userid;
}
