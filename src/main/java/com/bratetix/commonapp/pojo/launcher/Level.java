package com.bratetix.commonapp.pojo.launcher;

/**
 * One entry of the config answer's level lists (data: user levels, data_show: anchor levels).
 */
public class Level {
    public String id;
    public String img;
    public String level;
    public String max;
    public String min;
    public String name;
    public String type;
}
