/*
 * Routes each bottom icon bar button to the matching activity action, mostly one activity call
 * after the base handler. The mic button brings the local mute state in line with whichever voice
 * view is active, and the camera button toggles video push and tells the room about it.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

class RoomBottomIconListener extends RoomBottomIconView.BottomIconListener {
    final FullScreenPullActivity activity;

    RoomBottomIconListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrowClick() {
        super.onArrowClick();
        this.activity.iconArrowClick();
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        this.activity.finish();
    }

    @Override
    public void onChatClick() {
        super.onChatClick();
        // The keyboard observer may be null, in which case the input still opens without it;
        // doneTransViewDown runs before the input is shown.
        if (this.activity.keyboardHeightObserver != null)
            this.activity.keyboardHeightObserver.showKeyboard(this.activity.roomEditView.getEt_content());
        this.activity.doneTransViewDown();
        this.activity.roomEditView.showInput();
    }

    @Override
    public void onGameClick() {
        super.onGameClick();
        this.activity.iconGameClick();
    }

    @Override
    public void onGiftClick() {
        super.onGiftClick();
        this.activity.iconGiftClick();
    }

    @Override
    public void onAdvClick() {
        super.onAdvClick();
        this.activity.showLQAdvList();
    }

    @Override
    public void onExtraClick() {
        super.onExtraClick();
    }

    @Override
    public void onMicClick() {
        super.onMicClick();
        // During any of the three team PK phases the PK view's mute flag decides: muted calls
        // muteSelf, otherwise unMuteSelf.
        if ((this.activity.isTeamPkPrepareTime) || (this.activity.isTeamPkStartTime) || (this.activity.isTeamPkEndTime)) {
            if (this.activity.lianmaiPkView != null) {
                if (this.activity.lianmaiPkView.isMuted()) {
                    this.activity.muteSelf();
                } else {
                    this.activity.unMuteSelf();
                }
            }
        }
        // During any of the four marry phases the check is inverted compared with PK: a view that
        // is not voicing mutes, one that is voicing unmutes.
        if ((this.activity.isMarryReadyTime) || (this.activity.isMarryStartTime) || (this.activity.isMarryPubTime) || (this.activity.isMarryEndTime)) {
            if (this.activity.marryLoveView != null) {
                if (!this.activity.marryLoveView.isVoicing()) {
                    this.activity.muteSelf();
                } else {
                    this.activity.unMuteSelf();
                }
            }
        }
        // The three checks are independent, so when several apply each runs in turn and the last
        // applicable one sets the final mute state.
        if (this.activity.checkNormalAudioValid()) {
            if (!this.activity.audioUserView.isVoicing()) {
                this.activity.muteSelf();
            } else {
                this.activity.unMuteSelf();
            }
        }
    }

    @Override
    public void onMicWaitClick() {
        super.onMicWaitClick();
        this.activity.showMicWaitUser();
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        this.activity.showMoreFunction();
    }

    @Override
    public void onMessageClick() {
        super.onMessageClick();
        this.activity.showMessageActivity();
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        this.activity.showRoomShare();
    }

    @Override
    public void onCameraClick() {
        super.onCameraClick();
        // The flag is flipped first, so both the message and the icon carry the new state; e.g.
        // turning video off sends the cover image URL and shows the icon as off.
        this.activity.isPushVideoOn = !this.activity.isPushVideoOn;
        // While video is pushed no cover is sent; otherwise the room cover replaces the video
        this.activity.roomConnectHelper.sendChangeVideoStatus(this.activity.mRoomNumber,
                this.activity.isPushVideoOn ? "" : ApiUrls.getImageUrl(this.activity.mRoomInfo.upload_cover));
        this.activity.bottomIconView.setVideoOn(this.activity.isPushVideoOn);
    }

    @Override
    public void onWanClick() {
        super.onWanClick();
        this.activity.showWanList();
    }
}
