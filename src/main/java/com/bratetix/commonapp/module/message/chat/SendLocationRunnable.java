/*
 * Sends the fragment's current location as a type 4 message, after checkKouFei passes. The row
 * holds the address, coordinates and map image path. It is inserted as successful, added to
 * mMessages and announced. Then sendXmppLocation's result is stored and userChatData posted. The
 * map image file is deleted only when the send succeeded.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;
import lib.util.FileUtil;

class SendLocationRunnable implements Runnable {

    final ChatFragment fragment;

    SendLocationRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        // On false no row is stored and nothing is sent.
        if (!fragment.checkKouFei()) {
            return;
        }
        ChatTable chat = new ChatTable();
        chat.type = 4;
        chat.remotename = fragment.mRemoteName;
        chat.remoteid = fragment.mRemoteId;
        chat.remoteavatar = fragment.getRemoteAvatar();
        chat.time = DateUtil.getCurrentMS();

        chat.address = fragment.mLocationTxt;
        chat.lat = fragment.mLocationLat;
        chat.lng = fragment.mLocationLng;
        // The map image path is kept on the row so the image can still be shown after a successful
        // send removes the file.
        chat.file = fragment.mMapPicPath;
        chat.issend = true;
        chat.text = fragment.mLocationTxt;

        chat.success = true;
        // mConversation.id is read next, so this call must create or load the conversation when it
        // is missing.
        if (fragment.mConversation == null) {
            fragment.upDateConversationThread(chat);
        }
        chat.conversation_id = fragment.mConversation.id;

        chat.id = fragment.getChatDao().insertAndGetId(chat);
        // the list already holds this row: later loads start after it
        fragment.lastId = chat.id;
        fragment.mMessages.add(chat);
        EventBus.getDefault().post(fragment.userNewChatData);
        chat.success = fragment.sendXmppLocation();
        fragment.getChatDao().update(chat);

        EventBus.getDefault().post(fragment.userChatData);
        fragment.upDateConversationThread(chat);
        if (chat.success) {
            FileUtil.deleteFile(new File(fragment.mMapPicPath));// 地图截图发送成功就删除
        }

    }
}
