package com.bratetix.commonapp.module.message.fragment.conversation;

import lib.pulllayout.PullLayout;

/**
 * Pulling the list down loads the conversations and the system notice again.
 */
class PullRefreshListener extends PullLayout.OnPullListener {
    final ConversationListFragment fragment;

    PullRefreshListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullLayout layout) {
        fragment.refreshMsgData();
    }
}
