/*
 * Keeps the fragment's edit bar in step with the soft keyboard by passing the keyboard height h to
 * setEditLLBottom when it shows and 0 when it hides.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.widget.view.edit.EditListener;

class ChatEditLayoutListener extends EditListener {
    final ChatFragment fragment;

    ChatEditLayoutListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputHide() {
        super.onInputHide();
        fragment.setEditLLBottom(0);
    }

    @Override
    public void onInputShow(int h) {
        super.onInputShow(h);
        fragment.setEditLLBottom(h);
    }
}
