/*
 * Runnable that builds a type-1 row whose only text is the system message in the room_message_6
 * colour. It sets no user id or image and leaves canclick false, unlike the user rows.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.SpannableStringBuilder;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.SYSInfo;

/**
 * Turns a system message into a type-1 row on the system layout.
 */
class SysTask implements Runnable {
    final RoomMsgRL room;
    final SYSInfo sysInfo;

    SysTask(RoomMsgRL room, SYSInfo sysInfo) {
        this.room = room;
        this.sysInfo = sysInfo;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        RoomMsgItem item = new RoomMsgItem();
        item.type = 1;
        // Has no indent prefix, unlike the rows built from a user.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        MsgRows.append(sb, sysInfo.getMsg(), room.getResources().getColor(R.color.room_message_6));
        item.content = sb;
        room.enqueue(item);
    }
}
