/*
 * Routes the pull layout's load-more and refresh callbacks to the RoomMessageActivity it holds,
 * calling its friend-list methods; the layout argument is never read.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class FriendPullListener extends PullLayout.OnPullListener {
    final RoomMessageActivity activity;
    FriendPullListener(RoomMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        activity.loadmoreFriendData();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        activity.refreshFriendData();
    }
}
