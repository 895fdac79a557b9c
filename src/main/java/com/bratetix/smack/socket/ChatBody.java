package com.bratetix.smack.socket;

import java.io.Serializable;

/**
 * The body of a socket chat message: the text shown for it.
 */
public class ChatBody implements Serializable {
    public String content;
}
