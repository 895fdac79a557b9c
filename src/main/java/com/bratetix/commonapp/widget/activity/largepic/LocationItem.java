package com.bratetix.commonapp.widget.activity.largepic;

import java.io.Serializable;

/**
 * A place sent in chat, handed to the map screen.
 */
public class LocationItem implements Serializable {
    public String lat;
    public String lng;
}
