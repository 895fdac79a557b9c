package com.bratetix.commonapp.module.room.startshowtag;

/**
 * Told which start-show tag was picked.
 */
public interface TagSelectListener {
    void onTagSelected(String name, String id);
}
