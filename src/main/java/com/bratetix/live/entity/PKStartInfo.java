/*
 * Public fields only, set and read directly; strings stay null and isPC false until assigned.
 */
package com.bratetix.live.entity;

/**
 * A PK that started (pk_start, pk_start_pc).
 */
public class PKStartInfo {
    public String from;
    public String to;
    public String time;
    public String double_time;
    public String from_nickname;
    public String to_nickname;
    public String from_video;
    public String to_video;
    public boolean isPC;
}
