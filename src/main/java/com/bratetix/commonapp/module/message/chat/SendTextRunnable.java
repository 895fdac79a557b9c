/*
 * Sends a text message. The text is stored on the fragment and checked with checkKouFei. A type 0
 * row is then inserted as successful, added to mMessages, and announced with userNewChatData.
 * After that sendXmppTxt runs, the row is updated with its result, userChatData is posted and the
 * conversation is refreshed.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;

class SendTextRunnable implements Runnable {

    final ChatFragment fragment;
    final String text;

    SendTextRunnable(ChatFragment chatFragment, String text) {
        fragment = chatFragment;
        this.text = text;
    }

    @Override
    public void run() {
        // Set before the check so a blocked send still leaves the text on the fragment; the row
        // text is read back from this field.
        fragment.mSendTxt = text;
        if (!fragment.checkKouFei()) {
            return;
        }
        ChatTable chat = new ChatTable();
        chat.type = 0;
        chat.remotename = fragment.mRemoteName;
        chat.remoteid = fragment.mRemoteId;
        chat.remoteavatar = fragment.getRemoteAvatar();
        chat.time = DateUtil.getCurrentMS();

        chat.issend = true;
        chat.text = fragment.mSendTxt;
        chat.success = true;
        // The row's conversation_id comes from mConversation, so this call must leave it non-null.
        if (fragment.mConversation == null) {
            fragment.upDateConversationThread(chat);
        }
        chat.conversation_id = fragment.mConversation.id;
        chat.id = fragment.getChatDao().insertAndGetId(chat);
        // the list already holds this row: later loads start after it
        fragment.lastId = chat.id;

        fragment.mMessages.add(chat);
        EventBus.getDefault().post(fragment.userNewChatData);
        chat.success = fragment.sendXmppTxt();

        fragment.getChatDao().update(chat);
        EventBus.getDefault().post(fragment.userChatData);
        fragment.upDateConversationThread(chat);
    }
}
