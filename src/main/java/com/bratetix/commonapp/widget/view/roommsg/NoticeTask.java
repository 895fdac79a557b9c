/*
 * Runnable that builds a type-1 row with the room_msg_notice string in the room_message_7 colour
 * and gives it to the room's enqueue.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.SpannableStringBuilder;

import com.bratetix.commonapp.R;

/**
 * The platform's notice, shown as a type-1 row on entering a room.
 */
class NoticeTask implements Runnable {
    final RoomMsgRL room;

    NoticeTask(RoomMsgRL room) {
        this.room = room;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread running this task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        RoomMsgItem item = new RoomMsgItem();
        item.type = 1;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        MsgRows.append(sb, room.getResources().getString(R.string.room_msg_notice), room.getResources().getColor(R.color.room_message_7));
        item.content = sb;
        room.enqueue(item);
    }
}
