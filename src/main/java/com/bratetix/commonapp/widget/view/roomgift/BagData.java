package com.bratetix.commonapp.widget.view.roomgift;

/**
 * Posted when the bag page of the gift panel was reloaded.
 */
public class BagData {
}
