/*
 * Forwards a list's load-more request to MixUserListView.refreshOnlineUsers, which fetches the
 * next page of online users.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import com.bratetix.commonapp.module.common.adapter.ListRefreshCallback;

class MixRefreshCallback extends ListRefreshCallback {

    private final MixUserListView view;

    MixRefreshCallback(MixUserListView view) {
        this.view = view;
    }

    @Override
    public void onLoadMore() {
        view.refreshOnlineUsers();
    }
}
