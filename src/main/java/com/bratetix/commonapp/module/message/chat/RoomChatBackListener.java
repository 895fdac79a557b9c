/*
 * On back it finishes the RoomChatActivity. On keyboard show it moves the activity's realLL up by
 * the keyboard height and returns true to claim the event.
 */
package com.bratetix.commonapp.module.message.chat;

class RoomChatBackListener extends ChatKeyboardListener {
    final RoomChatActivity activity;

    RoomChatBackListener(RoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        super.onBack();
        activity.finish();
    }

    @Override
    public boolean onKeyboardShow(int h) {
        super.onKeyboardShow(h);
        activity.realLL.setTranslationY(-h);
        return true;
    }
}
