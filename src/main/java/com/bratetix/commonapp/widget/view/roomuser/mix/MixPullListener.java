package com.bratetix.commonapp.widget.view.roomuser.mix;

import lib.pulllayout.PullLayout;

/**
 * Forwards the pull callbacks: onLoadMore loads the next page, and onRefresh reloads from page 1.
 */
class MixPullListener extends PullLayout.OnPullListener {

    private final MixUserListView view;

    MixPullListener(MixUserListView view) {
        this.view = view;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        view.refreshOnlineUsers();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        view.resetPageAndLoad();
    }
}
