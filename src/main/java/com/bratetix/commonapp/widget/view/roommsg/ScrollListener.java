/*
 * Switches the feed's auto-scroll off whenever the list leaves the idle state 0, so dragging or
 * settling is not interrupted by jumps to new messages, and back on when the list comes to rest.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener{
    final RoomMsgRL room;

    ScrollListener(RoomMsgRL room){
        this.room=room;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == 0) {
            room.autoScroll = true;
        } else {
            room.autoScroll = false;
        }
    }
}
