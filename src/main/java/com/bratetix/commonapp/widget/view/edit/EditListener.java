package com.bratetix.commonapp.widget.view.edit;

/**
 * Hears the soft keyboard over an EditParentView come and go.
 */
public class EditListener {
    /** The keyboard covers h px of the view. */
    public void onInputShow(int h) {
    }

    public void onInputHide() {
    }
}
