/*
 * Writes a show tag picked in the tag chooser back into a RoomSettingActivity: the tag's id goes
 * to mShowCateId for the later submit, and its name goes into the tv_biaoqian label.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import com.bratetix.commonapp.module.room.startshowtag.TagSelectListener;

/**
 * Keeps the picked category for the submit and shows its name.
 */
class RoomTagSelectListener implements TagSelectListener {
    final RoomSettingActivity activity;

    RoomTagSelectListener(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(String name, String id) {
        activity.mShowCateId = id;
        // The label may be absent, and then only the id is kept.
        if (activity.tv_biaoqian != null) {
            activity.tv_biaoqian.setText(name);
        }
    }
}
