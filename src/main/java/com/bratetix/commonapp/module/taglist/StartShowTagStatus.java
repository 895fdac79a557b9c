package com.bratetix.commonapp.module.taglist;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * The start-show tags; tags is null when the request failed.
 */
public class StartShowTagStatus {
    public ArrayList<TagItem> tags;
}
