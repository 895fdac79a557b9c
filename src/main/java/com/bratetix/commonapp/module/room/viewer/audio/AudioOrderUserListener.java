/*
 * Turns the order-room seat panel's actions into AudioPullActivity work. Seat requests and
 * step-downs go out through roomConnectHelper. Order pages open as H5 screens whose addresses are
 * built from the cached token and the room number. Seat and mute changes update the bottom mic
 * icon and the local mute. Most handlers call the base class first, but onZhuChiClick and
 * onMicClick do not. Seat and user data are read from voiceUserViewControl at the moment of each
 * call, so the results follow its current state.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.module.room.extra.audio.userview.OrderUserView;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.live.entity.MicStatusInfo;

import lib.util.StringUtil;

class AudioOrderUserListener extends OrderUserView.OrderListener {
    final AudioPullActivity activity;

    AudioOrderUserListener(AudioPullActivity context) {
        this.activity = context;
    }

    @Override
    public void onDianClick() {
        super.onDianClick();
        // Applies for whatever seat getWaitPositionKey returns at the moment of the click, sending the
        // user's number, nickname and gender with it.
        activity.roomConnectHelper.sendMicApplyFull(activity.mUserInfo.usernumber, activity.mUserInfo.nickname, activity.voiceUserViewControl.getWaitPositionKey(), activity.mUserInfo.gender);
    }

    @Override
    public void onBossWaitClick() {
        super.onBossWaitClick();
        activity.showBossWaitUser();
    }

    @Override
    public void onBossDownClick() {
        super.onBossDownClick();
        activity.roomConnectHelper.sendMicCancel(activity.mUserInfo.usernumber);
    }

    @Override
    public void onOrderEditClick() {
        super.onOrderEditClick();
        MicStatusInfo.User bossInfo = activity.voiceUserViewControl.getWaitUser();
        // Editing an order needs a user in the wait seat. With none, a long toast is shown and no
        // page opens.
        if (bossInfo == null) {
            activity.showToastLong(activity.getResources().getString(R.string.orderroom_tip_noboss));
            return;
        }
        String bossid = bossInfo.userid;
        // menuman stays null when no owner user is found, and is then passed to getOrderUrl as
        // null.
        String menuman = null;
        MicStatusInfo.User mgInfo = activity.voiceUserViewControl.getOwnerUser();
        if (mgInfo != null) {
            menuman = mgInfo.userid;
        }

        Intent intent = new Intent();
        UserCache userCache = UserCache.getInstance();
        // The address is BASE_URL followed by the order path built from the token, room number,
        // owner id and wait-seat id; the last argument is null.
        String url = ApiUrls.BASE_URL + ApiUrls.getOrderUrl(userCache.getCache().token, activity.mRoomNumber, menuman, bossid, null);
        intent.putExtra("URL", url);
        intent.putExtra("ISFROMROOM", true);
        // All three page launches here pass ISFROMROOM true and STEPINDEX 0 alongside their
        // target.
        intent.putExtra("STEPINDEX", 0);
        H5SingleActivity.startFrom(activity, intent);
    }

    @Override
    public void onOrderListClick() {
        super.onOrderListClick();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", activity.mRoomNumber);
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("STEPINDEX", 0);
        OrderListH5Activity.startFrom(activity, intent);
    }

    @Override
    public void onPaiClick() {
        super.onPaiClick();
        Intent intent = new Intent();
        UserCache userCache = UserCache.getInstance();
        // Unlike the edit page, the room orders page needs only the token and the room number.
        String url = ApiUrls.BASE_URL + ApiUrls.getRoomOrdersUrl(userCache.getCache().token, activity.mRoomNumber);
        intent.putExtra("URL", url);
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("STEPINDEX", 0);
        H5SingleActivity.startFrom(activity, intent);
    }

    @Override
    public void onZhuChiClick(String userid, String nickname) {
        // A non-empty id means the host seat is taken. The user's own id brings up the step-down
        // tip, and any other id opens that user's info. An empty id opens seat management for the
        // owner's position key.
        if (!StringUtil.isEmptyOrNull(userid)) {
            if (activity.mUserInfo.userid.equals(userid)) {
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userid, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }
    }

    @Override
    public void onSeatedChanged(boolean on) {
        super.onSeatedChanged(on);
        // The bottom icon is updated to the seat state before the local mute call runs.
        activity.bottomIconView.setMicState(on);
        if (on) {
            activity.muteSelf(false);
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onSelfMuteChanged(boolean mute) {
        super.onSelfMuteChanged(mute);
        if (mute) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onMicClick(String userid, boolean on, boolean forbidSpeak, int count) {
        // Mic-seat clicks skip the base handler and go straight to the activity's shared click
        // check.
        activity.onUserClickCheck(userid, on, forbidSpeak, count);
    }
}
