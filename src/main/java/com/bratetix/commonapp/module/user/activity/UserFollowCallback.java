/*
 * Forwards the follow dialog's choices to UserInfoActivity's user helper, following or unfollowing
 * the activity's mUserId as read at the moment of the click.
 */
package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.module.user.dialog.FollowDialog;

class UserFollowCallback extends FollowDialog.FollowListener {
    final UserInfoActivity activity;

    UserFollowCallback(UserInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void follow() {
        activity.userHelper.followUser(activity, activity.mUserId);
    }

    @Override
    public void unfollow() {
        activity.userHelper.unfollowUser(activity, activity.mUserId);
    }
}
