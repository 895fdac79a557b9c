package com.bratetix.live.entity;

/**
 * A user who left the anchor's video (lianmai_user with no user number).
 */
public class XiaMaiInfo {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
