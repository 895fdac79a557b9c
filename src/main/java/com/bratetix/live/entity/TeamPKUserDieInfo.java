package com.bratetix.live.entity;

/**
 * A seat killed during a team PK (kill_micuser).
 */
public class TeamPKUserDieInfo {
    public String pkid;
    public String userid;
    public int pos;
}
