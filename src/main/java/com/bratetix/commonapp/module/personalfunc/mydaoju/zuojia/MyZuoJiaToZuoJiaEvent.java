package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

/**
 * A mount page asks to show the mounts: tag 0 from a props page, which the props screen answers by
 * closing and posting tag 1 for the page it returns to.
 */
public class MyZuoJiaToZuoJiaEvent {
    public int tag;

    public MyZuoJiaToZuoJiaEvent(int tag) {
        this.tag = tag;
    }
}
