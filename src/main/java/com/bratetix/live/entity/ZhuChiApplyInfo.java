package com.bratetix.live.entity;

/**
 * A request to be the voice room's host (emcee_apply).
 */
public class ZhuChiApplyInfo {
    public String userid;
    public String nickname;
}
