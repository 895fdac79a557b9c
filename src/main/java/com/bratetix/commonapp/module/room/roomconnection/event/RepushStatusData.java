package com.bratetix.commonapp.module.room.roomconnection.event;

/**
 * Posted by the connection watchdog's repush loop; canShowClose tells whether the close button may show.
 */
public class RepushStatusData {
    public boolean canShowClose;
}
