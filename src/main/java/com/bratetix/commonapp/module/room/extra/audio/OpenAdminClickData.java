package com.bratetix.commonapp.module.room.extra.audio;

/**
 * Posted by the room setting screen's admin row: the room opens its admin list.
 */
public class OpenAdminClickData {
}
