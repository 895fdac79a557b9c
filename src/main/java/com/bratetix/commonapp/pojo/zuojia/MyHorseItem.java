package com.bratetix.commonapp.pojo.zuojia;

/**
 * A mount the user owns (users/horse). active is 1 for the mount in use; expiration is
 * "yyyy-MM-dd HH:mm:ss".
 */
public class MyHorseItem {
    public String id;
    public Horse horse;
    public String expiration;
    public int active;
}
