/*
 * Connects the seat view of the audio room to AudioPullActivity. Seat taps become tip, user info
 * or seat management calls, and seat state changes are passed on to the bottom bar and the
 * activity's mute handling.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;

import lib.util.StringUtil;

class AudioPullAUserListener extends AudioAUserView.Listener {

    final AudioPullActivity activity;

    AudioPullAUserListener(AudioPullActivity audioPullActivity) {
        activity = audioPullActivity;
    }

    @Override
    public void onZhuChiClick(String userid, String userinfoid) {
        // A tap on the user's own ZhuChi seat shows the XiaMai tip, and another user's seat opens
        // user info. An empty seat opens seat management at getOwnerPositionKey.
        if (!StringUtil.isEmptyOrNull(userid)) {//有人
            if (activity.mUserInfo.userid.equals(userid)) {
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userid, null, false);
            }
        } else {//无人
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }
    }

    @Override
    public void onZhuChiChanged(boolean isZhuChi) {
        super.onZhuChiChanged(isZhuChi);
        // The bottom bar is told the new ZhuChi state before the activity's mute call.
        activity.bottomIconView.setZhuChi(isZhuChi);
        if (isZhuChi) {
            activity.muteSelf(false);
        } else {
            activity.muteSelf(false);
        }

    }

    @Override
    public void onSelfMuteChanged(boolean isMute) {
        super.onSelfMuteChanged(isMute);
        // Only the muted case acts; an unmute report changes nothing here.
        if (isMute) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onMicClick(String userid, boolean hasUser, boolean isZhuChi, int position) {
        // Seat taps are judged by the activity using the seat's user, whether it is filled, its
        // ZhuChi flag and its position.
        activity.onUserClickCheck(userid, hasUser, isZhuChi, position);
    }

}
