package com.bratetix.commonapp.module.user.activity;

import lib.pulllayout.PullLayout;

/**
 * Pulling the contribution list down reloads it from its first page.
 */
class UserContributionPullListener extends PullLayout.OnPullListener {
    final UserContributionActivity activity;

    UserContributionPullListener(UserContributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout layout) {
        activity.refreshData();
    }
}
