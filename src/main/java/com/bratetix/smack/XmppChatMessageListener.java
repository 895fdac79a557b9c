/*
 * Routes each incoming one-to-one chat message to the service by sender. Messages from the admin
 * and pubsub senders go to their own handlers, and only while push is on; every other sender goes
 * to the chat handler along with its id.
 */
package com.bratetix.smack;

import android.util.Log;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

class XmppChatMessageListener implements ChatMessageListener {

    final XmppService service;

    XmppChatMessageListener(XmppService xmppService) {
        this.service = xmppService;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        // Nothing is handled until the service has user info, so messages that arrive earlier are
        // dropped.
        if (service.userInfo == null) {
            return;
        }
        String from = message.getFrom().toString();
        // The id is the part before the first @, so admin@host/res gives admin; a sender with no @
        // keeps the whole string.
        String userId = from.split("@")[0];
        Log.d("XMPPConnection", userId);
        if (userId.equals("admin")) {
            if (service.userInfo.isPushOn) {
                service.handleAdminMessage(message);
            }
        } else if (userId.equals("pubsub")) {
            if (service.userInfo.isPushOn) {
                service.handlePubsubMessage(message);
            }
        } else {
            service.handleChatMessage(userId, message);
        }
    }
}
