package com.bratetix.commonapp.module.common.adapter;

/**
 * The one entry of an empty list's adapter: status 0 while the list loads, 1 once it came back
 * empty.
 */
public class EmptyData {
    public int status;

    public EmptyData() {
    }

    public EmptyData(int status) {
        this.status = status;
    }
}
