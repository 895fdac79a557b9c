/*
 * Forwards the anchor's bottom-bar taps to AudioPushActivity, calling the base handler first each
 * time. Chat opens the keyboard and the input box. The mic button toggles self-mute or opens the
 * wait list. Video toggles the self preview based on the activity's isVideoing flag.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

class AnchorBottomIconListener extends RoomBottomIconView.BottomIconListener {

    final AudioPushActivity activity;

    AnchorBottomIconListener(AudioPushActivity activity){
        this.activity=activity;
    }

    @Override
    public void onChatClick() {
        super.onChatClick();
        // The keyboard observer may be null; the trans view is still pushed down and the input
        // still shown.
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
    public void onLabaClick() {
        super.onLabaClick();
        activity.toLabaHall();
    }

    @Override
    public void onMicClick() {
        super.onMicClick();
        // When on a seat, the button flips the user's own mute based on whether voice is currently
        // flowing. When off a seat, it opens the wait list, the same as onMicWaitClick.
        if (activity.isOnMic()) {
            if (activity.isVoicing()) {
                activity.muteSelf(true);
            } else {
                activity.unMuteSelf();
            }
        } else {
            activity.showMicWaitUser();
        }

    }

    @Override
    public void onMicWaitClick() {
        super.onMicWaitClick();
        activity.showMicWaitUser();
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
    public void onVideoClick() {
        super.onVideoClick();
        if (activity.isVideoing) {
            activity.hideSelfVideo();
        } else {
            activity.showSelfVideo();
        }
    }

    @Override
    public void onVoiceChangerClick() {
        super.onVoiceChangerClick();
        activity.showVoiceChanger();
    }
}
