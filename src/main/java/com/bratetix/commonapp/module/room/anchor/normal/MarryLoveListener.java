/*
 * Maps each MarryLove view callback onto one roomConnectHelper request, or for seat clicks onto
 * the activity's showMicUser. It keeps no state of its own beyond the activity reference.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;

/**
 * Forwards MarryLove view actions. Each one except onSeatClick sends a single request with no
 * arguments.
 */
class MarryLoveListener extends MarryLoveView.MarryLoveListener {
    private final FullScreenPushActivity activity;

    MarryLoveListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartWedding() {
        super.onStartWedding();
        // Starting the wedding sends sendMarryEnd, not a start request; onStartGame is the
        // callback that sends sendStartMarry.
        activity.roomConnectHelper.sendMarryEnd();
    }

    @Override
    public void onAgainGame() {
        super.onAgainGame();
        // Playing again sends the ready request rather than a new start.
        activity.roomConnectHelper.sendMarryReady();
    }

    @Override
    public void onStartGame() {
        super.onStartGame();
        activity.roomConnectHelper.sendStartMarry();
    }

    @Override
    public void onPublicGame() {
        // The reveal is sent without running the base handler first.
        activity.roomConnectHelper.sendPublicResult();
    }

    @Override
    public void onOverWedding() {
        super.onOverWedding();
        activity.roomConnectHelper.sendMarryOver();
    }

    @Override
    public void onSeatClick(String giftAnimateKey, boolean isSelf, boolean isTop, int giftStatus) {
        super.onSeatClick(giftAnimateKey, isSelf, isTop, giftStatus);
        // Seat clicks use the same activity handler as PK mic-user clicks and pass all four
        // arguments unchanged.
        activity.showMicUser(giftAnimateKey, isSelf, isTop, giftStatus);
    }

}
