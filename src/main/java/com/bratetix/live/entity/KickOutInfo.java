package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * Why the user was put out of the room (kickOut). Tag 1 (no_guizu) and 2 (sfm_user_no_money)
 * open the tip screen, which gets this as an intent extra; tag 0 is only a toast.
 */
public class KickOutInfo implements Serializable {
    private String code;
    private String msg;
    private int tag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
