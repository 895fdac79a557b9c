package com.bratetix.live.entity;

/**
 * The four teams' values in the marry game (marry_add_value).
 */
public class MarryLoverValueInfo {
    public String team1value;
    public String team2value;
    public String team3value;
    public String team4value;
}
