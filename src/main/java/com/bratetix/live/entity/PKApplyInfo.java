package com.bratetix.live.entity;

/**
 * A PK invitation from another anchor (pk_fromzhubo, luandou_pk_fromzhubo); pk_type 1 is luandou.
 */
public class PKApplyInfo {
    public String from;
    public String to;
    public String time;
    public String from_nickname;
    public String to_nickname;
    public int pk_type;
}
