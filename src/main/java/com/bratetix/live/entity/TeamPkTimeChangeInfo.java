package com.bratetix.live.entity;

/**
 * A team PK's new end time (team_pk_addtime).
 */
public class TeamPkTimeChangeInfo {
    public String pkid;
    public long newtime;
}
