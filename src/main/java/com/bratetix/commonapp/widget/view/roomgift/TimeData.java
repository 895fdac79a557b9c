package com.bratetix.commonapp.widget.view.roomgift;

/**
 * The combo button's countdown: tag tells the panel, time the seconds shown.
 */
public class TimeData {
    public int tag;
    public String time;
}
