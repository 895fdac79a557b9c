package com.bratetix.commonapp.pojo.paidan;

import java.io.Serializable;

/**
 * A skill order between two users.
 */
public class OrderInfo implements Serializable {
    public static final String STATUS_PAID = "1";
    public static final String STATUS_CONFIRMED = "3";

    public String orderid;
    public String status;
    public String skillname;
    /** True when the signed-in user serves the order (the one to accept and finish it). */
    public boolean isshower;

    /** The server of a paid order is to accept it. */
    public boolean isNeedJieDan() {
        return isshower && STATUS_PAID.equals(status);
    }

    /** The server of an accepted order is to finish it. */
    public boolean isNeedDone() {
        return isshower && STATUS_CONFIRMED.equals(status);
    }
}
