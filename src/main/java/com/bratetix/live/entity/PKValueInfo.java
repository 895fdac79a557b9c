package com.bratetix.live.entity;

import java.util.ArrayList;

/**
 * The two sides' values during a PK (pk_value).
 */
public class PKValueInfo {
    public String from;
    public String to;
    public ArrayList<RoomTopUser> usersfrom;
    public ArrayList<RoomTopUser> usersto;
}
