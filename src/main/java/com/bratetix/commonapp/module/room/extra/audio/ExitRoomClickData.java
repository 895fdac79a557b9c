package com.bratetix.commonapp.module.room.extra.audio;

/**
 * Posted when the share chooser's "leave the room" row is tapped.
 */
public class ExitRoomClickData {
}
