package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.SpannableStringBuilder;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.SKKInfo;

/**
 * Turns a like into a type-3 row: "name liked the anchor". A repeat from the same user among the
 * latest rows is dropped by the dispatcher.
 */
class SkkTask implements Runnable {
    final RoomMsgRL room;
    final SKKInfo skkInfo;

    SkkTask(RoomMsgRL room, SKKInfo skkInfo) {
        this.room = room;
        this.skkInfo = skkInfo;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        RoomMsgItem item = new RoomMsgItem();
        item.type = 3;
        item.userid = skkInfo.getUserid();
        item.level = skkInfo.getLevel();
        item.costumImg = skkInfo.getImg();
        item.costumImgh = MsgRows.ratio(skkInfo.getImgh());
        item.canclick = true;
        SpannableStringBuilder sb = new SpannableStringBuilder(room.buildIndent(item));
        MsgRows.append(sb, skkInfo.getName(), room.getResources().getColor(R.color.room_message_2));
        MsgRows.append(sb, room.getResources().getString(R.string.room_msg_like), room.getResources().getColor(R.color.room_message_6));
        item.content = sb;
        room.enqueue(item);
    }
}
