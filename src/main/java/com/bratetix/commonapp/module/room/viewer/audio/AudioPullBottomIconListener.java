/*
 * Turns taps on the room's bottom icon bar into AudioPullActivity actions. Most icons call a
 * single activity method. The chat icon also opens the keyboard and input box, and the mic icon
 * chooses between mute, unmute and the mic wait list from the user's mic state.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

class AudioPullBottomIconListener extends RoomBottomIconView.BottomIconListener {
    final AudioPullActivity activity;

    AudioPullBottomIconListener(AudioPullActivity audioPullActivity) {
        activity = audioPullActivity;
    }

    @Override
    public void onChatClick() {
        super.onChatClick();
        // The keyboard observer may be absent, in which case only the view reset and input box
        // open run.
        if (activity.keyboardHeightObserver != null) {
            activity.keyboardHeightObserver.showKeyboard(activity.roomEditView.getEt_content());
        }
        // Views are moved back down before the input box is shown.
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
        // On mic and speaking mutes, on mic and silent unmutes, and not on mic opens the mic wait
        // list.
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
        // Same wait list the mic icon opens for a user who is not on mic.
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
    public void onVoiceChangerClick() {
        super.onVoiceChangerClick();
        activity.showVoiceChanger();
    }

}
