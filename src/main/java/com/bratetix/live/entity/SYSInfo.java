package com.bratetix.live.entity;

/**
 * A system message (sendGiftResult, record prefix SYS or SYS2).
 */
public class SYSInfo {
    private String msg;
    private boolean needTip;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isNeedTip() {
        return needTip;
    }

    public void setNeedTip(boolean needTip) {
        this.needTip = needTip;
    }
}
