package com.bratetix.commonapp.widget.view.edit;

/**
 * Told when the soft keyboard shows (with its height in pixels) and hides.
 */
public class EditListener {
    public void onKeyboardShow(int height) {
    }

    public void onKeyboardHide() {
    }
}
