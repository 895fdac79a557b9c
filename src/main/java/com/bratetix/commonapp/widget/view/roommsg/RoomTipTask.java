/*
 * Runs on the view's thread pool to turn the fixed ROOM_tip_22 string into a type 1 row, shown
 * with the system layout and coloured room_message_6 across its whole text. The item is handed to
 * RoomMsgRL.enqueue for dispatch.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bratetix.commonapp.R;

class RoomTipTask implements Runnable{
    final RoomMsgRL room;

    RoomTipTask(RoomMsgRL room){
        this.room=room;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        SpannableString content = new SpannableString(room.getResources().getString(R.string.ROOM_tip_22));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(room.getContext().getResources().getColor(R.color.room_message_6));
        content.setSpan(foregroundColorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        RoomMsgItem roomMsgItem = new RoomMsgItem();
        roomMsgItem.type = 1;
        roomMsgItem.content = content;
        // A ratio of 0 keeps the custom image hidden when the row is bound.
        roomMsgItem.costumImgh = 0;
        room.enqueue(roomMsgItem);
    }
}
