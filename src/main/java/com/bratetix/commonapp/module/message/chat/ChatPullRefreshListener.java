/*
 * Pull-to-load callback that runs the fragment's queryChat each time the layout asks for more.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.pulllayout.PullLayout;

class ChatPullRefreshListener extends PullLayout.OnPullListener {

    final ChatFragment fragment;

    ChatPullRefreshListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(PullLayout pullloadLayout) {
        fragment.queryChat();
    }
}
