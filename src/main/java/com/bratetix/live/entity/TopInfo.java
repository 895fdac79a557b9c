package com.bratetix.live.entity;

/**
 * The top line of a welcome (welcome topinfo).
 */
public class TopInfo {
    public String msg;
    public String top;
}
