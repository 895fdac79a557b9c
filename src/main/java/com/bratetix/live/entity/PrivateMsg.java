/*
 * Private fields behind plain accessors: setters store the value as given, nothing is checked, and
 * each getter returns null until set.
 */
package com.bratetix.live.entity;

/**
 * A private message to this user (getPrivateMessage).
 */
public class PrivateMsg {
    private String fromid;
    private String content;

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
