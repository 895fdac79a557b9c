/*
 * When an animation ends, moves LianMaiPkView's second pager to the next page and wraps from the
 * last page back to 1.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.animation.Animator;

import com.bratetix.commonapp.util.AnimatorEndAdapter;

class PkAutoSwitchListener extends AnimatorEndAdapter {
    final LianMaiPkView pkView;

    PkAutoSwitchListener(LianMaiPkView lianMaiPkView) {
        this.pkView = lianMaiPkView;
    }

    @Override
    public void onEnd(Animator animation) {
        // With 3 pages, current 3 gives 3 % 3 + 1 = 1 and current 1 gives 2.
        pkView.switchSecondPage(pkView.currentSecondPage % this.pkView.secondPageCount + 1, this.pkView.secondPageCount, 0);
    }


}
