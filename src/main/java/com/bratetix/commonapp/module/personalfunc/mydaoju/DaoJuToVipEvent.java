package com.bratetix.commonapp.module.personalfunc.mydaoju;

/**
 * The props screen closed to show the noble or VIP page (tag 0).
 */
public class DaoJuToVipEvent {
    public int tag;

    public DaoJuToVipEvent(int tag) {
        this.tag = tag;
    }
}
