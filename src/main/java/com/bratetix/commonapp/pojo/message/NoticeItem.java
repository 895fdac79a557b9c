package com.bratetix.commonapp.pojo.message;

import java.io.Serializable;

/**
 * One notice about the user (a follow or a post).
 */
public class NoticeItem implements Serializable {
    public String id;
    /** "fav" or "post". */
    public String notice_type;
    public String content;
    public long time;
}
