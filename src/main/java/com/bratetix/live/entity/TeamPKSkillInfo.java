package com.bratetix.live.entity;

/**
 * A team's skill level and the level and seconds to show (skill_levelup).
 */
public class TeamPKSkillInfo {
    public int team;
    public int level;
    public int showlevel;
    public int showtime;
}
