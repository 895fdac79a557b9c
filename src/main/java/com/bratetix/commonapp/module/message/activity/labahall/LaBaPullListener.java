package com.bratetix.commonapp.module.message.activity.labahall;

import lib.pulllayout.PullLayout;

/**
 * Hands the laba list's pulls to the screen.
 */
class LaBaPullListener extends PullLayout.OnPullListener {
    final LaBaMsgListActivity activity;

    LaBaPullListener(LaBaMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        activity.loadmoreData();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        activity.refreshData();
    }
}
