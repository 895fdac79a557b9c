package com.bratetix.commonapp.widget.view.roommsg;

import com.bratetix.live.entity.PublicMsg;

/**
 * A public chat message of a live (video) room: the same row as PublicMsgTask, of type 8.
 */
class LivePublicMsgTask extends PublicMsgTask {

    LivePublicMsgTask(RoomMsgRL room, PublicMsg publicMsg) {
        super(room, publicMsg);
    }

    @Override
    int rowType() {
        return 8;
    }
}
