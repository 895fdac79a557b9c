/*
 * Runs the fragment's sendXmppInform on the calling thread, with no local row or event.
 */
package com.bratetix.commonapp.module.message.chat;

class SendInformRunnable implements Runnable {

    final ChatFragment fragment;

    SendInformRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        fragment.sendXmppInform();
    }
}
