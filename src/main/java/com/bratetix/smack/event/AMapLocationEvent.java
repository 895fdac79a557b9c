package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * The place the location picker chose.
 */
public class AMapLocationEvent implements Serializable {
    /** The local path of the map snapshot. */
    public String picPath;
    public String adress;
    public LatLng latLng;

    public static class LatLng implements Serializable {
        public double latitude;
        public double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
