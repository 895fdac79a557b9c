/*
 * Runs on the view's thread pool to turn an alert message into a type 2 row, coloured
 * room_message_7 across its whole text. The adapter inflates type 2 with the system layout. The
 * finished item goes to RoomMsgRL.enqueue, which queues it for the dispatcher.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.AlertInfo;

class AlertTask implements Runnable{
    final RoomMsgRL room;
    final AlertInfo alertInfo;

    AlertTask(RoomMsgRL room,AlertInfo alertInfo){
        this.room=room;
        this.alertInfo=alertInfo;
    }

    @Override
    public void run() {
        // Background priority keeps span building from competing with the main thread that draws
        // the feed.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        SpannableString content = new SpannableString(alertInfo.getMsg());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(room.getContext().getResources().getColor(R.color.room_message_7));
        // EXCLUSIVE_INCLUSIVE covers the full text and would also colour any text later appended
        // at its end.
        content.setSpan(foregroundColorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        RoomMsgItem roomMsgItem = new RoomMsgItem();
        roomMsgItem.type = 2;
        roomMsgItem.content = content;
        // A ratio of 0 is under the 0.1 threshold, so the bound row hides its custom image.
        roomMsgItem.costumImgh = 0;
        room.enqueue(roomMsgItem);
    }
}
