package com.bratetix.live.entity;

/**
 * A request to lengthen a team PK (apply_addtime).
 */
public class PKTimeAddApplyInfo {
    public String pk_id;
    public String nickname;
    public String time;
}
