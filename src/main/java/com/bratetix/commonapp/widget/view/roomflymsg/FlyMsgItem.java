package com.bratetix.commonapp.widget.view.roomflymsg;

/**
 * One fly message: its text, sender and kind (0 fly message, 1 service message, 2 red packet),
 * and the room a tap on it jumps to (empty for none).
 */
public class FlyMsgItem {
    public int type;
    public CharSequence msg;
    public String fromid;
    public String state;
    public String skiproomnumber;
}
