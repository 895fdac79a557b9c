/*
 * Moves the room's edit box and message list when the soft keyboard opens or closes. Both listen
 * to the same keyboard height, so opening and closing must undo each other.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.edit.EditListener;

class AudioPullEditListener extends EditListener {
    final AudioPullActivity activity;

    AudioPullEditListener(AudioPullActivity audioPullActivity) {
        activity = audioPullActivity;
    }

    @Override
    public void onInputShow(int keyboardHeight) {
        super.onInputShow(keyboardHeight);
        activity.roomEditView.setEditBottom(keyboardHeight);
        // Example: keyboard 800, edit view 150 and icon bar 120 give -800 + 30 = -770, lifting
        // messages by 770.
        activity.roomMsgRL.setOffsetY(-keyboardHeight + (activity.roomEditView.getViewHeight() - activity.bottomIconView.getViewHeight()));
    }

    @Override
    public void onInputHide() {
        super.onInputHide();
        activity.roomEditView.setEditBottom(0);
        // Zero matches the edit bottom reset above, so both views return to their rest positions.
        activity.roomMsgRL.setOffsetY(0.0F);
    }

}
