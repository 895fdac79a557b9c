package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import lib.util.DateUtil;

/**
 * Whole days left until an expiration ("yyyy-MM-dd HH:mm:ss"), 0 once it passed.
 */
final class DaojuDays {

    private DaojuDays() {
    }

    static long left(String expiration) {
        long day = (DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS()) / 86400000L;
        return day < 0 ? 0 : day;
    }
}
