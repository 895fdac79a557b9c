/*
 * Sends one text message to the activity's chat on a worker thread, tagged with a UserInfoElement
 * built from the user cache and the room number. The text is captured in the constructor, while
 * mChat, mUserInfo and mRoomnumber are read from the activity when run executes.
 */
package com.bratetix.commonapp.module.message.activity.labahall;

import android.util.Log;

import lib.util.DateUtil;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;

import com.bratetix.smack.element.UserInfoElement;

class SendTextTask implements Runnable {
    final LaBaMsgListActivity activity;
    final String text;
    SendTextTask(LaBaMsgListActivity activity) {
        this.activity = activity;
        this.text = activity.mSendTxt;
    }

    @Override
    public void run() {
        Message message = activity.mChat.createMessage();
        message.addBody("", text);
        UserInfoElement element = new UserInfoElement();
        element.setAvatar(activity.mUserInfo.update_avatar_time);
        element.setName(activity.mUserInfo.nickname);
        element.setUserId(activity.mUserInfo.userid);
        element.setRoomNumber(activity.mRoomnumber);
        // The send time is the current milliseconds written as a decimal string.
        element.setTime(String.valueOf(DateUtil.getCurrentMS()));
        message.addExtension(element);
        try {
            activity.mChat.sendMessage(message);
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            Log.e("AbsActivity", e.toString(), e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
