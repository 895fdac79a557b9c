package com.bratetix.live.entity;

/**
 * The teams' values during a team PK (team_pk_value).
 */
public class TeamPKValueInfo {
    public String valueleft;
    public String valueright;
    public String mvpuserid;
}
