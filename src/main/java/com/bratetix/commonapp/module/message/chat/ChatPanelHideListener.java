/*
 * Touch listener that collapses the fragment's more panel, emoji list and gift list whenever the
 * watched view is touched.
 */
package com.bratetix.commonapp.module.message.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatPanelHideListener implements View.OnTouchListener {

    final ChatFragment fragment;

    ChatPanelHideListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.moreLL.getVisibility() != View.GONE) {
            fragment.moreLL.setVisibility(View.GONE);
        }
        // rv_emoji may be null and is checked, while moreLL is used directly and must exist.
        if (fragment.rv_emoji != null && fragment.rv_emoji.getVisibility() != View.GONE) {
            fragment.rv_emoji.setVisibility(View.GONE);
        }
        if (fragment.isGiftListShow) {
            fragment.hideGiftList();
        }
        // Returning false leaves the touch unconsumed, so the touched view still receives and
        // handles it.
        return false;
    }
}
