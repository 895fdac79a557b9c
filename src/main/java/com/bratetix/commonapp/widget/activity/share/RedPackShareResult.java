package com.bratetix.commonapp.widget.activity.share;

/**
 * Posted when a red-packet share (mode 5) has succeeded.
 */
public class RedPackShareResult {
}
