package com.bratetix.commonapp.module.message.activity.adapter;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.smack.DbManager;
import com.bratetix.smack.db.table.ConversationDao;

//派单会话未读清零后保存
class ConversationMarkReadThread extends Thread {
    /**
     * The clicked listener's conversation is changed in place and written back.
     */
    final MessageAdapter.ConversationClickListener listener;
    final MessageAdapter adapter;

    ConversationMarkReadThread(MessageAdapter.ConversationClickListener listener, MessageAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        UserCache cache = UserCache.getInstance().getCache();
        // The database is opened per logged-in user id, so the update goes to the current user's
        // tables.
        ConversationDao cDao = DbManager.getInstance(adapter.mActivity.getApplication())
                .getUserDatabase(cache.userid).conversationDao();
        listener.conversation.remoteid = listener.conversation.remotename;
        // Zero hides the badge the next time the row is bound.
        listener.conversation.unreadcount = 0;
        cDao.updateConversation(listener.conversation);
    }
}
