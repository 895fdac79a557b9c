/*
 * Playback listener that starts the adapter's voice animation when audio starts and stops it on
 * finish or error; each callback skips the call while the fragment has no adapter.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.util.MediaPlayerUtil;

class ChatVoicePlayListener extends MediaPlayerUtil.Listener {

    final ChatFragment fragment;

    ChatVoicePlayListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.mAdapter != null) {
            fragment.mAdapter.startVoiceAnimate();
        }
    }

    @Override
    public void onFinish() {
        if (fragment.mAdapter != null) {
            fragment.mAdapter.stopVoiceAnimate();
        }
    }

    @Override
    public void onException() {
        if (fragment.mAdapter != null) {
            fragment.mAdapter.stopVoiceAnimate();
        }
    }
}
