package com.bratetix.live.entity;

/**
 * The team this user joined (team_pk_myteam); 0 blue, 1 red, -1 none.
 */
public class TeamPkTeamMineInfo {
    public int selfteam;
}
