/*
 * When an animation ends, moves LianMaiPkView's main pager to the next page, cycling through
 * 1..pageCount, so page 2 of 2 wraps to 1.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.Animator;

import com.bratetix.commonapp.util.AnimatorEndAdapter;

class PkSwitchListener extends AnimatorEndAdapter {
    final LianMaiPkView pkView;

    PkSwitchListener(LianMaiPkView lianMaiPkView) {
        this.pkView = lianMaiPkView;
    }

    @Override
    public void onEnd(Animator animation) {
        pkView.switchPage(pkView.currentPage % pkView.pageCount + 1, pkView.pageCount, 0);
    }

}
