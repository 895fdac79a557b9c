/*
 * Sends a picture or voice file. It copies the send values onto the fragment and returns early
 * unless checkKouFei passes. It then inserts a row marked as successful and adds it to mMessages,
 * posting userNewChatData. Next it uploads through sendXmppFile, which takes no arguments and
 * works from the fragment fields set here. Finally it updates the row with the real result, posts
 * userChatData and refreshes the conversation.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.smack.db.table.ChatTable;

import org.greenrobot.eventbus.EventBus;

import lib.util.DateUtil;

class SendFileRunnable implements Runnable {

    final ChatFragment fragment;
    final int type;
    final String filePath;
    final long interval;
    final int reviewCount;

    SendFileRunnable(ChatFragment chatFragment, int type, String filePath, long interval) {
        fragment = chatFragment;
        this.type = type;
        this.filePath = filePath;
        this.interval = interval;
        // Captured when the task is built, so a later change to the fragment's mReviewCount does
        // not affect this send.
        reviewCount = chatFragment.mReviewCount;
    }

    @Override
    public void run() {
        // on the send thread, the values this file was sent with
        fragment.mType = type;
        fragment.mFilePath = filePath;
        fragment.mInterval = interval;
        fragment.mReviewCount = reviewCount;
        // On false nothing is stored or sent, but the fragment fields above already hold this
        // file's values.
        if (!fragment.checkKouFei()) {
            return;
        }
        ChatTable chat = new ChatTable();

        chat.type = fragment.mType;
        chat.remotename = fragment.mRemoteName;
        chat.remoteid = fragment.mRemoteId;
        chat.remoteavatar = fragment.getRemoteAvatar();
        chat.time = DateUtil.getCurrentMS();
        chat.reviewcount = fragment.mReviewCount;
        chat.isScreenshoted = false;

        chat.issend = true;
        chat.interval = fragment.mInterval;
        chat.file = fragment.mFilePath;
        // Type 1 gets the picture text and a .jpg upload name, type 2 the voice text and .mp3:
        // user 42 at 1000 ms gives 42_1000.jpg. Any other type leaves text unset and fileRename as
        // it was.
        switch (fragment.mType) {
            case 1:
                chat.text = fragment.getResources().getString(R.string.module_smack_pic);
                fragment.fileRename = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
                break;
            case 2:
                chat.text = fragment.getResources().getString(R.string.module_smack_voice);
                fragment.fileRename = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp3";
                break;
        }

        // Stored as successful before sending, so the list shows the row while the upload runs;
        // the send result replaces this value afterwards.
        chat.success = true;
        // The next line reads mConversation.id, so this call must leave mConversation non-null.
        if (fragment.mConversation == null) {
            fragment.upDateConversationThread(chat);
        }
        chat.conversation_id = fragment.mConversation.id;

        chat.id = fragment.getChatDao().insertAndGetId(chat);
        // the list already holds this row: later loads start after it
        fragment.lastId = chat.id;
        // The new row id, as a string, is both the selfItemId used by the upload and the row's
        // picid.
        fragment.selfItemId = String.valueOf(chat.id);
        chat.picid = String.valueOf(chat.id);
        fragment.mMessages.add(chat);
        EventBus.getDefault().post(fragment.userNewChatData);
        chat.success = fragment.sendXmppFile();

        fragment.getChatDao().update(chat);
        EventBus.getDefault().post(fragment.userChatData);
        fragment.upDateConversationThread(chat);

    }
}
