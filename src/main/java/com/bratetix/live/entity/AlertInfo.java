package com.bratetix.live.entity;

/**
 * An alert line for the room's message list (infoAlert, gift failures, socket close).
 */
public class AlertInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
