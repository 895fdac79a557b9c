package com.bratetix.commonapp.pojo.message;

import java.io.Serializable;
import lib.util.DateUtil;

/**
 * One system notice.
 */
public class SysNewItem implements Serializable {
    public String id;
    public String title;
    public String content;
    /** When it was sent, in ms. */
    public long time;

    public String getStrdate() {
        return DateUtil.formatDate(time, "yyyy-MM-dd HH:mm");
    }
}
