package com.bratetix.commonapp.widget.activity.largepic;

import java.io.Serializable;

/**
 * A place to show on the map screen.
 */
public class LocationItem implements Serializable {
    public String lat;
    public String lng;
    public String address;
}
