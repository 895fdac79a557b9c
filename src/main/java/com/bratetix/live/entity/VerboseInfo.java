package com.bratetix.live.entity;

/**
 * A verbose line for the room's message list.
 */
public class VerboseInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
