package com.bratetix.commonapp.pojo.zuojia;

/**
 * A mount as goods.
 */
public class Horse {
    public String id;
    public String name;
}
