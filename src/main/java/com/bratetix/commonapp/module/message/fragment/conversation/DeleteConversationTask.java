package com.bratetix.commonapp.module.message.fragment.conversation;

/**
 * Deletes the conversation chosen for deletion (its messages go with it), then lists the
 * conversations again.
 */
class DeleteConversationTask implements Runnable {
    final ConversationListFragment fragment;

    DeleteConversationTask(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mOperateConversation != null) {
            fragment.messageHelper.deleteConversation(fragment.mOperateConversation);
        }
        fragment.messageHelper.loadAllConversations();
    }
}
