package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;

/**
 * Forwards MarryLove view actions. Each one except onShowMicUser sends a single request with no
 * arguments.
 */
class MarryLoveListener extends MarryLoveView.MarryLoveListener {
    private final FullScreenPushActivity activity;

    MarryLoveListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApplyIncome() {
        super.onApplyIncome();
        activity.roomConnectHelper.applyMarryIncome();
    }

    @Override
    public void onAddTime() {
        super.onAddTime();
        activity.roomConnectHelper.addMarryTime();
    }

    @Override
    public void onTeamPk() {
        super.onTeamPk();
        activity.roomConnectHelper.sendMarryTeamPk();
    }

    @Override
    public void onTimeOut() {
        // The time-out is sent without running the base handler first.
        activity.roomConnectHelper.sendMarryTimeOut();
    }

    @Override
    public void onLiveEnd() {
        super.onLiveEnd();
        activity.roomConnectHelper.endMarryLove();
    }

    @Override
    public void onShowMicUser(String giftAnimateKey, boolean isSelf, boolean isTop, int giftStatus) {
        super.onShowMicUser(giftAnimateKey, isSelf, isTop, giftStatus);
        // Shares the activity's showMicUser with the PK view, so both displays behave the same.
        activity.showMicUser(giftAnimateKey, isSelf, isTop, giftStatus);
    }

}
