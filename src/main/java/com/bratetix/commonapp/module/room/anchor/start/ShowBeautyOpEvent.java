package com.bratetix.commonapp.module.room.anchor.start;

/**
 * Whether the beauty settings dialog is shown.
 */
public class ShowBeautyOpEvent {
    public boolean isDialogShow;
}
