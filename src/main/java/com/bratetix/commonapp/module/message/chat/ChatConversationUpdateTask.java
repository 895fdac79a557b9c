/*
 * Runnable that hands the fragment's getChatMessage field to upDateConversationThread when the
 * task is executed.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatConversationUpdateTask implements Runnable {

    final ChatFragment fragment;

    ChatConversationUpdateTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.upDateConversationThread(fragment.getChatMessage);
    }
}
