package com.bratetix.commonapp.module.user.activity;

import android.widget.CompoundButton;

/**
 * The owner's total-rank switch: each change is sent to the server.
 */
class RankTotalCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UserContributionActivity activity;

    RankTotalCheckedListener(UserContributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toggleRankTotalOn(isChecked);
    }
}
