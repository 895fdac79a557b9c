package com.bratetix.commonapp.module.message.chat;

/**
 * Loads the page of messages older than the first one shown (pageNum at most).
 */
class QueryChatTask implements Runnable {

    final ChatFragment fragment;

    QueryChatTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (fragment.mChatGroupType) {
            case 0:
                fragment.messageHelper.loadChatHistory(fragment.mRemoteId, fragment.firstId, fragment.pageNum);
                break;
            case 1:
                fragment.messageHelper.loadChatList(fragment.mRemoteId, fragment.firstId, fragment.pageNum);
                break;
        }
    }
}
