package com.bratetix.commonapp.module.message.fragment.conversation;

/**
 * Loads the stored conversations off the main thread; the result comes as AllConversationData.
 */
class QueryConversationTask implements Runnable {
    final ConversationListFragment fragment;

    QueryConversationTask(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageHelper.loadAllConversations();
    }
}
