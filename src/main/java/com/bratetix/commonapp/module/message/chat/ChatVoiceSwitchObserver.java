/*
 * Observer that switches the fragment's input bar to voice mode when it receives true, hiding the
 * voice icon and text field and showing the input icon and the hold-to-talk label.
 */
package com.bratetix.commonapp.module.message.chat;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ChatVoiceSwitchObserver implements Observer<Boolean> {
    final ChatFragment fragment;

    ChatVoiceSwitchObserver(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean o) {
        // A false value changes nothing, and the subscribe, error and complete callbacks are
        // ignored.
        if (o) {
            fragment.iv_voice.setVisibility(View.INVISIBLE);
            fragment.iv_input.setVisibility(View.VISIBLE);
            fragment.et_input.setVisibility(View.INVISIBLE);
            fragment.tv_voice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
