package com.bratetix.live.entity;

/**
 * The voice room's new host (emcee_change).
 */
public class ZhuChiInfo {
    public String userid;
    public String nickname;
}
