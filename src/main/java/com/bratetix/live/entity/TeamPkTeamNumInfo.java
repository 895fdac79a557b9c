package com.bratetix.live.entity;

/**
 * The teams' member counts and skill levels (team_pk_info).
 */
public class TeamPkTeamNumInfo {
    public String leftnum;
    public String rightnum;
    public int leftlevel;
    public int leftshowlevel;
    public int leftshowtime;
    public int rightlevel;
    public int rightshowlevel;
    public int rightshowtime;
}
