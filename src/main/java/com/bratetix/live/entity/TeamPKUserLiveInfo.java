package com.bratetix.live.entity;

/**
 * A seat revived during a team PK (resurgence).
 */
public class TeamPKUserLiveInfo {
    public int team;
    public int pos;
}
