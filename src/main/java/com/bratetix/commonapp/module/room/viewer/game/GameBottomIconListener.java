/*
 * Forwards taps on the game room's bottom icon bar to GameRoomActivity, always after the base
 * handler. A chat tap first finishes the downward view transition and then opens the input box.
 * The arrow, game, gift, adv, more, message, share and wan taps each call one activity method.
 */
package com.bratetix.commonapp.module.room.viewer.game;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

class GameBottomIconListener extends RoomBottomIconView.BottomIconListener {
    final GameRoomActivity activity;

    GameBottomIconListener(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrowClick() {
        super.onArrowClick();
        activity.iconArrowClick();
    }

    @Override
    public void onChatClick() {
        super.onChatClick();
        // doneTransViewDown runs before showInput; keep this order when changing the chat path.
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

    /**
     * Only the base handler runs for the game, face and gift icon taps.
     */
    @Override
    public void onGameIconClick() {
        super.onGameIconClick();
    }

    @Override
    public void onFaceIconClick() {
        super.onFaceIconClick();
    }

    @Override
    public void onGiftIconClick() {
        super.onGiftIconClick();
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
    public void onWanClick() {
        super.onWanClick();
        activity.showWanList();
    }
}
