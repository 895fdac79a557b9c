/*
 * Sends a room invite. mInviteType picks the message type and text first. When
 * Invite1v1InfoElement.isFlagOn(mValied) holds, a new invite row is inserted, shown, sent and
 * updated like the other send tasks. Otherwise, the row already stored under mTicketId gets the
 * new valied value and is reported through UpdateItemEvent, and the invite is sent again.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.smack.element.Invite1v1InfoElement;
import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;

class SendInviteRunnable implements Runnable {

    final ChatFragment fragment;

    SendInviteRunnable(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void run() {
        String type = fragment.mInviteType;
        // "0" selects type 6 and "1" type 7, each with its own resource text. Any other value
        // keeps the fragment's current mType and mSendTxt.
        switch (type) {
            case "0":
                fragment.mType = 6;
                fragment.mSendTxt = fragment.getResources().getString(R.string.module_smack_room_1v1);
                break;
            case "1":// 派单
                fragment.mType = 7;
                fragment.mSendTxt = fragment.getResources().getString(R.string.module_smack_room_paidan);
                break;
        }
        if (Invite1v1InfoElement.isFlagOn(fragment.mValied)) {
            ChatTable chat = new ChatTable();
            chat.remotename = fragment.mRemoteName;
            chat.remoteid = fragment.mRemoteId;
            chat.remoteavatar = fragment.getRemoteAvatar();
            chat.time = DateUtil.getCurrentMS();
            chat.issend = true;

            chat.type = fragment.mType;
            chat.text = fragment.mSendTxt;
            chat.roomnumber = fragment.mRoomNumber;
            chat.ticket_id = fragment.mTicketId;
            chat.valied = fragment.mValied;

            chat.success = true;
            if (fragment.mConversation == null) {
                fragment.upDateConversationThread(chat);
            }
            // The row needs a conversation id, so the call above must leave mConversation
            // non-null.
            chat.conversation_id = fragment.mConversation.id;
            chat.id = fragment.getChatDao().insertAndGetId(chat);
        // the list already holds this row: later loads start after it
        fragment.lastId = chat.id;
            fragment.mMessages.add(chat);
            EventBus.getDefault().post(fragment.userNewChatData);
            chat.success = fragment.sendXmppInvite();

            fragment.getChatDao().update(chat);
            EventBus.getDefault().post(fragment.userChatData);

            fragment.upDateConversationThread(chat);
        } else {
            // If no stored row has this ticket id, nothing is updated, posted or sent.
            ChatTable updateChat = fragment.getChatDao().getByTicketId(fragment.mTicketId);
            if (updateChat != null) {
                updateChat.valied = fragment.mValied;
                fragment.getChatDao().update(updateChat);

                UpdateItemEvent event = new UpdateItemEvent();
                event.chatMessage = updateChat;
                EventBus.getDefault().post(event);

                // The result of this send is not written to the row.
                fragment.sendXmppInvite();
            }
        }
    }
}
