package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * A received message was stored for the conversation with remoteid.
 */
public class NewXmppMessageEvent implements Serializable {
    public String remoteid;
}
