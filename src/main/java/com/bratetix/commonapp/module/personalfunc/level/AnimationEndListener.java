package com.bratetix.commonapp.module.personalfunc.level;

import android.animation.AnimatorListenerAdapter;

/**
 * Listens to the level card's animation; its steps leave the views as they end.
 */
class AnimationEndListener extends AnimatorListenerAdapter {

    private final MyLevelActivity activity;

    AnimationEndListener(MyLevelActivity activity) {
        this.activity = activity;
    }
}
