/*
 * Runnable that asks the fragment's chat DAO to delete by the current conversation id, and skips
 * the call while the fragment has no conversation.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatConversationDeleteTask implements Runnable {

    final ChatFragment fragment;

    ChatConversationDeleteTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mConversation != null) {
            fragment.getChatDao().deleteByConversation(fragment.mConversation.id);
        }
    }
}
