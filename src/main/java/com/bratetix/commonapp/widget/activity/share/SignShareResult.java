package com.bratetix.commonapp.widget.activity.share;

/**
 * Posted when a sign-in share (mode 6) has succeeded.
 */
public class SignShareResult {
}
