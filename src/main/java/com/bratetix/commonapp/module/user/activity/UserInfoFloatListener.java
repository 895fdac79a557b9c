/*
 * Relays FloatListener show and hide signals to UserInfoActivity's bottom float, always passing
 * false when hiding.
 */
package com.bratetix.commonapp.module.user.activity;

import com.bratetix.commonapp.module.dynamic.user.FloatListener;

class UserInfoFloatListener extends FloatListener {
    final UserInfoActivity activity;

    UserInfoFloatListener(UserInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void showFloat() {
        activity.showBottomFloat();
    }

    @Override
    public void hideFloat() {
        activity.hideBottomFloat(false);
    }
}
