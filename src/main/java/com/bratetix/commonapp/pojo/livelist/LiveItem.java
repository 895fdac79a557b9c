package com.bratetix.commonapp.pojo.livelist;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One live show of a live list: its anchor, and where the viewer came from (set by the list that
 * opens it).
 */
public class LiveItem implements Serializable {
    public User anchor;
    public String viewer_source;
}
