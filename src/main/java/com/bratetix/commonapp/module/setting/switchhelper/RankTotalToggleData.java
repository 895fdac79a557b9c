package com.bratetix.commonapp.module.setting.switchhelper;

/**
 * Whether others see the user's all-time rank, as the server now has it.
 */
public class RankTotalToggleData {
    public boolean isOn;
}
