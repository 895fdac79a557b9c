/*
 * Receives the type picked in RoomTypeChangeDialog and stores the type string in the activity's
 * newRoomType for the submit. It then shows the type's display name in tv_roomtype.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTypeChangeDialog;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;

/**
 * Keeps the chosen room type for the submit and shows its name.
 */
class RoomTypeSelectListener extends RoomTypeChangeDialog.TypeListener {
    final RoomSettingActivity activity;

    RoomTypeSelectListener(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(String type) {
        super.onTypeSelected(type);
        activity.newRoomType = type;
        if (activity.tv_roomtype != null) {
            // filtterTypeName shows any unknown or null type under the normal room's name, so the
            // label is never blank.
            activity.tv_roomtype.setText(VoiceRoomTypeConfig.filtterTypeName(activity.getResources(), type));
        }
    }
}
