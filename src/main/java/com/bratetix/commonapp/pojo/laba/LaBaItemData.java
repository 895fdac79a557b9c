package com.bratetix.commonapp.pojo.laba;

import java.io.Serializable;
import com.bratetix.commonapp.pojo.user.User;

/**
 * One laba (hall) message and its sender.
 */
public class LaBaItemData implements Serializable {
    public String text;
    public String time;
    /** The room the sender was in; empty when none. */
    public String roomnumber;
    public User user;
}
