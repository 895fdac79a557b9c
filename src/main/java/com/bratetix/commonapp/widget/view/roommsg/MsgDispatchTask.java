/*
 * Drains RoomMsgRL's pending queue on a pool thread and turns each queued item into a
 * MsgListChangeData event for the main-thread subscriber. It holds the view's lock for the whole
 * drain, so enqueue calls block until the drain ends. The queueRunning flag is cleared before the
 * lock is released, which lets the next enqueue start a fresh task.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.os.Process;

import org.greenrobot.eventbus.EventBus;

class MsgDispatchTask implements Runnable{
    final RoomMsgRL room;

    MsgDispatchTask(RoomMsgRL room){
        this.room=room;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // enqueue waits on the same lock, so no row is added while the queue is read
            synchronized (room) {
                // Loops until pendingMsgs is empty, handling items in arrival order.
                while (true) {
                    if (room.pendingMsgs.size() > 0) {
                        RoomMsgItem item = room.pendingMsgs.get(0);
                        MsgListChangeData changeData = new MsgListChangeData();
                        // Type 3 rows are checked against the newest shown rows for a repeat from
                        // the same user.
                        if (item.type == 3) {
                            boolean exist = false;
                            // With 20 rows and scanRange 8, start is 11 and end is 19, so nine
                            // rows are compared. With 5 rows, start falls to -4 and is clamped to
                            // 0.
                            int start = room.msgList.size() - 1 - room.scanRange;
                            if (start < 0) {
                                start = 0;
                            }
                            int end = room.msgList.size() - 1;
                            for (int i = start; i <= end; i++) {
                                try {
                                    RoomMsgItem compare = room.msgList.get(i);
                                    if (compare.type == 3 && compare.userid.equals(item.userid)) {
                                        exist = true;
                                        break;
                                    }
                                } catch (Exception e) {
                                    // If a read fails, the scan stops and the item counts as not
                                    // repeated.
                                    break;
                                }
                            }
                            if (exist) {
                                // Status 2 matches neither branch of onCallNotifyAdapter, so a
                                // repeated type 3 entry is not appended again.
                                changeData.notifyStatus = 2;
                            }
                        } else {
                            changeData.notifyStatus = 0;
                        }
                        changeData.roomMsgItem = item;
                        // Posted from this pool thread; the subscriber is declared with
                        // ThreadMode.MAIN, so the list is changed on the main thread.
                        EventBus.getDefault().post(changeData);
                        // The item stays at the head until handled.
                        room.pendingMsgs.remove(0);
                    } else {
                        // Cleared while still holding the lock, so an enqueue waiting on it sees
                        // false and submits a new dispatcher.
                        room.queueRunning = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the flag is reset so a later enqueue can restart dispatch; items not
            // yet sent stay in pendingMsgs for that run.
            room.queueRunning = false;
        }
    }
}
