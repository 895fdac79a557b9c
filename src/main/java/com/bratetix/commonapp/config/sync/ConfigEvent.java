/*
 * Carries the outcome of config loading, posted over EventBus.
 */
package com.bratetix.commonapp.config.sync;

public class ConfigEvent {
    public static int STATE_SUCCESS = 0;
    public static int STATE_FAILED = 1;
    public int state;
}
