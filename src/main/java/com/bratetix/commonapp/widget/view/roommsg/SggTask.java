/*
 * Runnable that builds a type-4 row from a gift record. It copies the sender's id, levels, image
 * and image ratio, and finds the gift's name in GiftCache. The text is the sender's name followed
 * by room_msg_gift, formatted with the receiver, the count and the name. The row then goes to the
 * room's enqueue.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.SpannableStringBuilder;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.live.entity.SGGInfo;

/**
 * Turns a gift record into a type-4 row: "sender sent receiver count x gift".
 */
class SggTask implements Runnable {
    final RoomMsgRL room;
    final SGGInfo sggInfo;

    SggTask(RoomMsgRL room, SGGInfo sggInfo) {
        this.room = room;
        this.sggInfo = sggInfo;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        RoomMsgItem item = new RoomMsgItem();
        item.type = 4;
        item.userid = sggInfo.getFromid();
        item.level = sggInfo.getFromlevel();
        item.levelanchor = sggInfo.getFromlevelanchor();
        item.costumImg = sggInfo.getImg();
        // Gives 0 when imgh is empty or not a number: "1.5" gives 1.5, "abc" gives 0.
        item.costumImgh = MsgRows.ratio(sggInfo.getImgh());
        item.canclick = true;
        // Starts as the raw gift id, so a gift missing from the cache still shows something.
        String giftName = sggInfo.getGiftid();
        for (Gift gift : GiftCache.getGiftCache(room.getContext())) {
            if (gift.id != null && gift.id.equals(sggInfo.getGiftid())) {
                giftName = gift.name;
                break;
            }
        }
        // buildIndent receives the item, so the fields above are filled before it.
        SpannableStringBuilder sb = new SpannableStringBuilder(room.buildIndent(item));
        MsgRows.append(sb, sggInfo.getFromname(), room.getResources().getColor(R.color.room_message_2));
        MsgRows.append(sb, room.getResources().getString(R.string.room_msg_gift, sggInfo.getToname(), sggInfo.getGiftcount(), giftName),
                room.getResources().getColor(R.color.room_message_gift));
        item.content = sb;
        room.enqueue(item);
    }
}
