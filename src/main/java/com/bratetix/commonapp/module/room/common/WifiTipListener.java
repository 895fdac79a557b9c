package com.bratetix.commonapp.module.room.common;

import com.bratetix.commonapp.module.network.WifiStatusTipDialog;

/**
 * Leaving from the mobile-data tip closes the room; going on keeps it.
 */
class WifiTipListener extends WifiStatusTipDialog.Listener {
    final RoomActivity activity;

    WifiTipListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeave() {
        activity.finish();
    }
}
