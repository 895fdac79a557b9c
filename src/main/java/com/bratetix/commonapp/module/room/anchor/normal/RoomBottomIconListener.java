/*
 * Routes each bottom icon bar action to the activity. Most actions call one activity method after
 * the base handler, while chat, close and video switch carry their own steps. Beauty, camera
 * switch and mirror only run the base handler. Video switch is the only action that changes
 * activity state: it toggles isVideoOn and keeps the room connection and the icon bar in step with
 * it.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

class RoomBottomIconListener extends RoomBottomIconView.BottomIconListener {

    private final FullScreenPushActivity activity;

    RoomBottomIconListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrowClick() {
        super.onArrowClick();
        activity.iconArrowClick();
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        // Closing finishes the activity directly, with no confirmation step here.
        activity.finish();
    }

    @Override
    public void onChatClick() {
        super.onChatClick();
        // The keyboard observer may be null; the input is still shown without it.
        if (activity.keyboardHeightObserver != null) {
            activity.keyboardHeightObserver.showKeyboard(activity.roomEditView.getEt_content());
        }
        activity.doneTransViewDown();
        activity.roomEditView.showInput();
    }

    @Override
    public void onGameClick() {
        super.onGameClick();
        activity.iconGameClick();
    }

    @Override
    public void onGiftClick() {
        super.onGiftClick();
        activity.iconGiftClick();
    }

    @Override
    public void onAdvClick() {
        super.onAdvClick();
        activity.showLQAdvList();
    }

    @Override
    public void onBeautyClick() {
        super.onBeautyClick();
    }

    @Override
    public void onCameraSwitchClick() {
        super.onCameraSwitchClick();
    }

    @Override
    public void onMirrorClick() {
        super.onMirrorClick();
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        activity.showMoreFunction();
    }

    @Override
    public void onMessageClick() {
        super.onMessageClick();
        activity.showMessageActivity();
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        activity.showRoomShare();
    }

    @Override
    public void onVideoSwitchClick() {
        super.onVideoSwitchClick();
        // The flag is flipped first, so both the request and the icon reflect the new state.
        activity.isVideoOn = !activity.isVideoOn;
        // 关闭视频时发送封面地址
        String localPath = activity.isVideoOn ? "" : ApiUrls.getImageUrl(activity.mRoomInfo.upload_cover);
        // When video turns on the path is empty; only the off case builds a URL from
        // mRoomInfo.upload_cover.
        activity.roomConnectHelper.sendChangeVideoStatus(activity.mRoomNumber, localPath);
        activity.bottomIconView.setVideoOn(activity.isVideoOn);
    }

    @Override
    public void onWanClick() {
        super.onWanClick();
        activity.showWanList();
    }
}
