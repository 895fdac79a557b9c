package com.bratetix.commonbase.event;

/**
 * A share step, posted on EventBus. status: 0 start, 1 error, 2 complete, 3 cancel.
 */
public class ShareStatusData {
    public int status;
}
