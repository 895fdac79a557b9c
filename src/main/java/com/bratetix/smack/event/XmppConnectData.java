package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * What the chat connection logs in with; posted once a user has signed in.
 */
public class XmppConnectData implements Serializable {
    public boolean isPushOn;
    public String userid;
    public String token;
    public String nickname;
    public String chat_host;
    public int port;
    public int smallicon;
    public int largeicon;
}
