/*
 * Passes each message it receives to the service's group handler, and drops it while the service
 * has no user info yet.
 */
package com.bratetix.smack;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class XmppMessageListener implements MessageListener {

    final XmppService service;

    XmppMessageListener(XmppService xmppService) {
        this.service = xmppService;
    }

    @Override
    public void processMessage(Message message) {
        if (service.userInfo == null) {
            return;
        }
        service.handleGroupMessage(message);
    }
}
