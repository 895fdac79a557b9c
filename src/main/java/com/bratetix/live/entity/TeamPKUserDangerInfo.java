package com.bratetix.live.entity;

/**
 * A seat in danger during a team PK (danger_user); status 3 marks an incomplete update.
 */
public class TeamPKUserDangerInfo {
    public int status;
    public int pos;
    public String pkid;
    public String userid;
}
