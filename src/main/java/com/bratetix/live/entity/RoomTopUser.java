package com.bratetix.live.entity;

/**
 * One of the room's top users (updateTopUser, PK top lists).
 */
public class RoomTopUser {
    public String userid;
    public String guard;
    public String guizhu;
    public String top3;
}
