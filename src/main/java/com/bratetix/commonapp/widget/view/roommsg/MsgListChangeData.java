package com.bratetix.commonapp.widget.view.roommsg;

/**
 * One change of the message list: notifyStatus 0 appends roomMsgItem, 1 refreshes notifyIndex, 2 only trims.
 */
public class MsgListChangeData {
    public int notifyStatus = 0;
    public int notifyIndex;
    public RoomMsgItem roomMsgItem;
}
