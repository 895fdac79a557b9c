package com.bratetix.commonapp.pojo.tag;

import java.io.Serializable;

/**
 * A start-show tag (v4/live/tag/list).
 */
public class TagItem implements Serializable {
    public String id;
    public String name;
}
