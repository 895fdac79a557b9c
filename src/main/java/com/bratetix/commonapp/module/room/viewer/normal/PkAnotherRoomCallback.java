/*
 * Moves the viewer to the room of the PK opponent when the PK tip is tapped.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.operate.pk.PkRoomTip;

class PkAnotherRoomCallback extends PkRoomTip.PkRoomCallback {

    final FullScreenPullActivity activity;

    PkAnotherRoomCallback(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkipToPkRoom() {
        // Uses mRemoteAnchorRoomNumber with a source label string; the base callback is not
        // called.
        activity.skipToRoom(activity.mRemoteAnchorRoomNumber, activity.getResources().getString(R.string.viewer_source_pk_another));
    }
}
