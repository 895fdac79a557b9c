/*
 * Runnable that writes the ScreenshotReceiver's table record back through its fragment's chat DAO.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatSaveTask implements Runnable {

    final ScreenshotReceiver host;

    ChatSaveTask(ScreenshotReceiver screenshotReceiver) {
        host = screenshotReceiver;
    }

    @Override
    public void run() {
        host.fragment.getChatDao().update(host.table);
    }
}
