/*
 * Handles the order room's seat view on the anchor screen. Seat actions become signals on
 * roomConnectHelper, such as applying for the wait seat or cancelling a seat. Order buttons open
 * in-app web pages whose URLs join the base URL with the cached user token and the room number.
 * Host seat and mute callbacks follow the same pattern as the other seat listeners, and mic clicks
 * go to onUserClickCheck.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import android.content.Intent;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.module.room.extra.audio.userview.OrderUserView;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.live.entity.MicStatusInfo;

import lib.util.StringUtil;

class OrderUserListener extends OrderUserView.OrderListener {
    final AudioPushActivity activity;

    OrderUserListener(AudioPushActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onDianClick() {
        super.onDianClick();
        // Applies for the wait position, sending the user's number, nickname and gender along with
        // that seat's key.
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
        MicStatusInfo.User userBoss = activity.voiceUserViewControl.getWaitUser();
        // An order needs a user on the wait seat; without one, a long toast is shown and no page
        // opens.
        if (userBoss == null) {
            activity.showToastLong(activity.getResources().getString(R.string.orderroom_tip_noboss));
            return;
        }
        String bossid = userBoss.userid;
        MicStatusInfo.User userSelf = activity.voiceUserViewControl.getOwnerUser();
        // The owner seat may be empty, in which case a null self id goes into the order URL.
        String selfid = null;
        if (userSelf != null) {
            selfid = userSelf.userid;
        }

        Intent intent = new Intent();
        UserCache userCache = UserCache.getInstance();
        UserCache cache = userCache.getCache();
        // The URL carries the token, room number, owner id and wait-seat user id, with null as the
        // last argument.
        intent.putExtra("URL", ApiUrls.BASE_URL + ApiUrls.getOrderUrl(cache.token, activity.mRoomNumber, selfid, bossid, null));
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("STEPINDEX", 0);
        H5SingleActivity.startFrom(activity, intent);
    }

    @Override
    public void onOrderListClick() {
        super.onOrderListClick();
        Intent intent = new Intent();
        // The list page receives only the room number, not a prebuilt URL.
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
        UserCache cache = userCache.getCache();
        // The room orders page needs only the token and the room number, with no seat users.
        intent.putExtra("URL", ApiUrls.BASE_URL + ApiUrls.getRoomOrdersUrl(cache.token, activity.mRoomNumber));
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("STEPINDEX", 0);
        H5SingleActivity.startFrom(activity, intent);
    }

    @Override
    public void onZhuChiClick(String userID, String nickname) {
        // The user's own seat shows the step-down prompt, another user's seat shows that user's
        // profile, and an empty id opens seat management for the owner key.
        if (!StringUtil.isEmptyOrNull(userID)) {
            if (activity.mUserInfo.userid.equals(userID)) {//点自己，弹出下麦提示
                activity.showXiaMaiApplyTip();
            } else {
                activity.showUserInfo(userID, null, false);
            }
        } else {
            activity.showMaiWeiManage(activity.voiceUserViewControl.getOwnerPositionKey());
        }
    }

    @Override
    public void onSeatedChanged(boolean open) {
        super.onSeatedChanged(open);
        // The mic switch follows the new seat state, and muteSelf(false) runs on either branch.
        activity.bottomIconView.showMicSwitch(open);
        if (open) {
            activity.muteSelf(false);
        } else {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onSelfMuteChanged(boolean open) {
        super.onSelfMuteChanged(open);
        // Only an opening change calls muteSelf(false); a closing change leaves the mute state
        // alone.
        if (open) {
            activity.muteSelf(false);
        }
    }

    @Override
    public void onMicClick(String userid, boolean Cameraopen, boolean onMic, int positionIndex) {
        activity.onUserClickCheck(userid, Cameraopen, onMic, positionIndex);
    }
}
