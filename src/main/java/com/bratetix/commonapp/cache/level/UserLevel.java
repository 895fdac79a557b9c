package com.bratetix.commonapp.cache.level;

/**
 * One level of the user or anchor level list: its id, badge image, number, name, type and the
 * experience range it covers.
 */
public class UserLevel {
    public String id;
    public String img;
    public String level;
    public String max;
    public String min;
    public String name;
    public String type;
}
