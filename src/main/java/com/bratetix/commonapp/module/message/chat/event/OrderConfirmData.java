package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * An order was accepted or finished.
 */
public class OrderConfirmData implements Serializable {
    public String orderid;
    /** 0 confirmed (accepted), 1 finished. */
    public int step;
}
