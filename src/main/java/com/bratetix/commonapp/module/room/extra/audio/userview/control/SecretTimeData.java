package com.bratetix.commonapp.module.room.extra.audio.userview.control;

/**
 * Posted every second while both seats of a 1v1 room are filled: the session time as "HH:mm:ss".
 */
public class SecretTimeData {
    public String time;
}
