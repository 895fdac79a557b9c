package com.bratetix.commonapp.module.room.extra;

/**
 * Posted when the anchor of the shown room has left it.
 */
public class AnchorLeaveData {
}
