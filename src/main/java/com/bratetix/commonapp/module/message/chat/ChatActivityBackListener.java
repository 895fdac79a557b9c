/*
 * Back callback for ChatFragment: it runs the base ChatKeyboardListener behaviour, then finishes
 * the hosting ChatActivity.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatActivityBackListener extends ChatKeyboardListener {
    final ChatActivity activity;

    ChatActivityBackListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        super.onBack();
        activity.finish();
    }

}
