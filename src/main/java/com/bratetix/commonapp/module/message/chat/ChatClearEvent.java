package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

/**
 * The chat settings asked to clear the open chat's history.
 */
public class ChatClearEvent implements Serializable {
}
