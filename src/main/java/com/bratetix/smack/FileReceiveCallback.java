/*
 * Handles a finished download for one chat user: after the base callback's own success handling,
 * it posts a FileReceiveEvent tagged with that user id on the default EventBus, and the downloaded
 * path is not put in the event.
 */
package com.bratetix.smack;

import com.bratetix.smack.event.FileReceiveEvent;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.DownloadCallback;

class FileReceiveCallback extends DownloadCallback {
    final XmppService xmppService;
    final String userId;

    FileReceiveCallback(XmppService xmppService, String userId) {
        this.xmppService = xmppService;
        this.userId = userId;
    }

    @Override
    public void onSuccess(String filePath) {
        super.onSuccess(filePath);
        FileReceiveEvent event = new FileReceiveEvent();
        event.userid = userId;
        EventBus.getDefault().post(event);
    }
}
