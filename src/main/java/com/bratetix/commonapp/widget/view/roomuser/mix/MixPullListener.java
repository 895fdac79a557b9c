package com.bratetix.commonapp.widget.view.roomuser.mix;

import lib.pulllayout.PullLayout;

/**
 * Forwards the pull callbacks: a loads the next page, and b reloads from page 1.
 */
class MixPullListener extends PullLayout.f_2 {

    private final MixUserListView view;

    MixPullListener(MixUserListView view) {
        this.view = view;
    }

    @Override
    public void a(PullLayout pullLayout) {
        view.refreshOnlineUsers();
    }

    @Override
    public void b(PullLayout pullLayout) {
        view.resetPageAndLoad();
    }
}
