package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.SpannableStringBuilder;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.PublicMsg;

import java.util.Arrays;

import lib.util.StringUtil;

/**
 * Turns a public chat message into a type-0 row: the badges' indent, the sender's name in the
 * colour of their noble level, "@receiver" when it is addressed, then the text. An animated
 * emoji (one of emoji_svga_tags) plays in an SVGA row (type 10) in place of the text.
 */
class PublicMsgTask implements Runnable {
    final RoomMsgRL room;
    final PublicMsg publicMsg;

    PublicMsgTask(RoomMsgRL room, PublicMsg publicMsg) {
        this.room = room;
        this.publicMsg = publicMsg;
    }

    int rowType() {
        return 0;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        RoomMsgItem item = new RoomMsgItem();
        item.type = rowType();
        item.userid = publicMsg.getFromid();
        item.level = publicMsg.getFromlevel();
        item.levelanchor = publicMsg.getFromlevelanchor();
        item.costumImg = publicMsg.getImg();
        item.costumImgh = MsgRows.ratio(publicMsg.getImgh());
        item.canclick = true;
        SpannableStringBuilder sb = new SpannableStringBuilder(room.buildIndent(item));
        MsgRows.append(sb, publicMsg.getFromname(), room.getLevelColor(MsgRows.number(publicMsg.getGuizhu())));
        if (!StringUtil.isEmptyOrNull(publicMsg.getToname()) && !"ALL".equals(publicMsg.getToname())) {
            MsgRows.append(sb, " @" + publicMsg.getToname(), room.getResources().getColor(R.color.room_message_2));
        }
        MsgRows.append(sb, room.getResources().getString(R.string.room_msg_colon), room.getResources().getColor(R.color.room_message_2));
        if (Arrays.asList(room.getResources().getStringArray(R.array.emoji_svga_tags)).contains(publicMsg.getContent())) {
            item.type = 10;
            item.svga_assets_path = "emoji_svga/" + publicMsg.getContent() + ".svga";
        } else {
            MsgRows.append(sb, publicMsg.getContent(), room.getResources().getColor(R.color.room_message_text));
        }
        item.content = sb;
        room.enqueue(item);
    }
}
