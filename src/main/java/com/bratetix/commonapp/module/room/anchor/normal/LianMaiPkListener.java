/*
 * Turns PK panel actions into roomConnectHelper requests, using the activity's mTeamPkStartInfo to
 * pick the request. Start, finish and join read its pk_type and id. End and close send an over
 * request. Query and mic-user clicks do not look at PK state.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;

class LianMaiPkListener extends LianMaiPkView.LianMaiPkListener {

    private final FullScreenPushActivity activity;

    LianMaiPkListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartClick() {
        super.onStartClick();// 接受pk
        // With no team PK info, accepting sends nothing.
        if (activity.mTeamPkStartInfo != null) {
            // pk_type 1 starts the local timer before reporting ready; any other type asks to
            // start a room PK with this room number and the PK id.
            if (activity.mTeamPkStartInfo.pk_type == 1) {//1V1
                activity.lianmaiPkView.startTimer();// 开始计时
                activity.roomConnectHelper.sendTeamPkReady();
            } else {//组队
                activity.roomConnectHelper.startRoomPk(activity.mRoomNumber, activity.mTeamPkStartInfo.id);
            }

        }

    }

    @Override
    public void onEndClick() {
        super.onEndClick();
        // a PK with another anchor (pk_start) holds no team PK, and ends with pk_over
        if (activity.mTeamPkStartInfo == null) {
            activity.roomConnectHelper.sendPkOver();
        } else {
            activity.roomConnectHelper.sendTeamPkOver();
        }
    }

    @Override
    public void onQueryClick() {
        // The first argument is the fixed string "10", followed by this room's number.
        activity.roomConnectHelper.sendTeamPkStart("10", activity.mRoomNumber);
    }

    @Override
    public void onFinishClick() {
        super.onFinishClick();
        // Finish is reported only when team PK info exists, because the request needs its id.
        if (activity.mTeamPkStartInfo != null) {
            activity.roomConnectHelper.sendTeamPkEnd(activity.mTeamPkStartInfo.id);
        }
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();// 拒绝pk
        // Refusing hides the PK view and then sends team PK over, whether or not team PK info is
        // present.
        activity.hideLianMaiPkView();
        activity.roomConnectHelper.sendTeamPkOver();
    }

    @Override
    public void onMicUserClick(String giftAnimateKey, boolean isSelf, boolean isTop, int giftStatus) {
        super.onMicUserClick(giftAnimateKey, isSelf, isTop, giftStatus);
        activity.showMicUser(giftAnimateKey, isSelf, isTop, giftStatus);
    }

    @Override
    public void onJoinTeamClick(boolean isAgree, boolean isAgreeVoide) {
        super.onJoinTeamClick(isAgree, isAgreeVoide);
        // Without team PK info, the blue-team join is sent with a null id whatever the flags are.
        // With it, isAgree picks blue first, isAgreeVoide picks red, and both false sends nothing.
        if (activity.mTeamPkStartInfo == null) {
            activity.roomConnectHelper.sendJoinBlueTeam(null);
        } else {
            if (isAgree) {
                activity.roomConnectHelper.sendJoinBlueTeam(activity.mTeamPkStartInfo.id);
            } else if (isAgreeVoide) {
                activity.roomConnectHelper.sendJoinRedTeam(activity.mTeamPkStartInfo.id);
            }
        }
    }

}
