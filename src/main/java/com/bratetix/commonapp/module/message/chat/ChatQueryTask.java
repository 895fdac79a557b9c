/*
 * Runnable that loads chats for the fragment's remote user from lastId through messageHelper,
 * choosing the method by the chat group type.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatQueryTask implements Runnable {

    final ChatFragment fragment;

    ChatQueryTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Type 0 calls loadNewChatHistory and type 1 calls loadNewChatList; any other value loads
        // nothing.
        switch (fragment.mChatGroupType) {
            case 0: {
                fragment.messageHelper.loadNewChatHistory(fragment.mRemoteId, fragment.lastId);
            }
            break;
            case 1: {
                fragment.messageHelper.loadNewChatList(fragment.mRemoteId, fragment.lastId);
            }
            break;
        }
    }
}
