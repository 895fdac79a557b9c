/*
 * Stores and sends a gift message built from the fragment's gift fields, type and interval. There
 * is no checkKouFei step here. The row is inserted as successful and added to mMessages, and
 * userNewChatData is posted. The result of sendXmppGift then overwrites success in the database,
 * followed by userChatData and a conversation update.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;

class SendGiftRunnable implements Runnable {

    final ChatFragment fragment;

    SendGiftRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        ChatTable chat = new ChatTable();
        chat.type = fragment.mType;
        chat.remotename = fragment.mRemoteName;
        chat.remoteid = fragment.mRemoteId;
        chat.remoteavatar = fragment.getRemoteAvatar();
        chat.time = DateUtil.getCurrentMS();

        chat.issend = true;
        chat.interval = fragment.mInterval;

        chat.giftid = fragment.mGiftId;
        chat.giftname = fragment.mGiftName;
        chat.giftcount = fragment.mGiftCount;
        chat.giftpic = fragment.mGiftPic;

        chat.text = fragment.getResources().getString(R.string.module_smack_gift);
        chat.success = true;

        // mConversation.id is read right after, so this call must set mConversation when it is
        // missing.
        if (fragment.mConversation == null) {
            fragment.upDateConversationThread(chat);
        }
        chat.conversation_id = fragment.mConversation.id;

        chat.id = fragment.getChatDao().insertAndGetId(chat);
        // the list already holds this row: later loads start after it
        fragment.lastId = chat.id;
        fragment.mMessages.add(chat);
        EventBus.getDefault().post(fragment.userNewChatData);
        // sendXmppGift takes no arguments; it works from the fragment's gift fields, which must
        // still hold this gift's values.
        chat.success = fragment.sendXmppGift();

        fragment.getChatDao().update(chat);
        EventBus.getDefault().post(fragment.userChatData);
        fragment.upDateConversationThread(chat);

    }
}
