/*
 * Runnable that builds a type-7 row when a member arrives. The id and level come from the nested
 * user info, and the image and its ratio from the outer info. The text is the indent, then the
 * nickname, then room_msg_welcome.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.SpannableStringBuilder;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.WelcomInfo;

/**
 * Turns a member's arrival into a type-7 row: "name entered the room".
 */
class WelcomeTask implements Runnable {
    final RoomMsgRL room;
    final WelcomInfo welcomInfo;

    WelcomeTask(RoomMsgRL room, WelcomInfo welcomInfo) {
        this.room = room;
        this.welcomInfo = welcomInfo;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Both the row's user fields and the nickname are read from this nested object.
        WelcomInfo.UserInfo user = welcomInfo.getUserinfo();
        RoomMsgItem item = new RoomMsgItem();
        item.type = 7;
        item.userid = user.getUserid();
        item.level = user.getLevel();
        item.costumImg = welcomInfo.getImg();
        // A missing or non-numeric ratio becomes 0, which means no image.
        item.costumImgh = MsgRows.ratio(welcomInfo.getImgh());
        // Marks the row as clickable, as in the other user rows.
        item.canclick = true;
        SpannableStringBuilder sb = new SpannableStringBuilder(room.buildIndent(item));
        MsgRows.append(sb, user.getNickname(), room.getResources().getColor(R.color.room_message_2));
        MsgRows.append(sb, room.getResources().getString(R.string.room_msg_welcome), room.getResources().getColor(R.color.room_message_6));
        item.content = sb;
        room.enqueue(item);
    }
}
