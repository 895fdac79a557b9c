package com.bratetix.live.entity;

/**
 * A team's weapon level (weapon_levelup); team 0 is blue, 1 red.
 */
public class TeamPKLevellInfo {
    public int team;
    public int level;
}
