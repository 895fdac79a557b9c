package com.bratetix.live.entity;

/**
 * A guard bought for a user (guard_ok).
 */
public class KaiShouHuInfo {
    public String fromuserid;
    public String fromnickname;
    public String fromavatarupdatetime;
    public String touserid;
    public String tonickname;
    public String toavatarupdatetime;
}
