package com.bratetix.commonapp.widget.view.roomgift;

/**
 * The points amount the gift panel shows.
 */
public class WanNengHuiPointData {
    public String amount;
}
