package com.bratetix.commonapp.module.message.fragment.dynamictip;

import java.io.Serializable;

/**
 * The unread notice count of one notice type.
 */
public class NoticeUnreadData implements Serializable {
    /** 0 all notices, 1 "fav", 2 "post". */
    public int numMode;
    public int num;
}
