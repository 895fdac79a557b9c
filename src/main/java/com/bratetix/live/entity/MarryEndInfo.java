package com.bratetix.live.entity;

/**
 * The couple that won the marry game (end_marry).
 */
public class MarryEndInfo {
    public String useridA;
    public String genderA;
    public String useridB;
    public String genderB;
}
