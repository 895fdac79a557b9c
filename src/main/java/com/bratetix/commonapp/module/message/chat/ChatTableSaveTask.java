/*
 * Runnable that writes the given ChatTable record back through the fragment's chat DAO, so a
 * single update can be queued for later execution.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.smack.db.table.ChatTable;

class ChatTableSaveTask implements Runnable {

    final ChatFragment fragment;
    final ChatTable table;

    ChatTableSaveTask(ChatFragment chatFragment, ChatTable cTable) {
        this.fragment = chatFragment;
        table = cTable;
    }

    @Override
    public void run() {
        fragment.getChatDao().update(table);
    }
}
