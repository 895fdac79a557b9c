/*
 * Forwards the pull layout's load-more and refresh gestures to the RoomMessageActivity it was
 * built with, calling its fav-data methods and ignoring the layout argument.
 */
package com.bratetix.commonapp.module.message.activity;

import lib.pulllayout.PullLayout;

class FavPullListener extends PullLayout.OnPullListener{
    final RoomMessageActivity activity;

    FavPullListener(RoomMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        activity.loadmoreFavData();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        activity.refreshFavData();
    }
}
