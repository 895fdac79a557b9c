/*
 * Fields are public with no methods, so each is read and set directly; unset strings and lists
 * stay null and isPC false.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * A PK's result (pk_end, pk_end_pc).
 */
public class PKEndInfo {
    public String from;
    public String to;
    public String fromvalue;
    public String tovalue;
    public String time;
    public String winner;
    public String from_nickname;
    public String to_nickname;
    public ArrayList<RoomTopUser> usersfrom;
    public ArrayList<RoomTopUser> usersto;
    public boolean isPC;
}
