package com.bratetix.smack.event;

/**
 * Asks the chat service to connect and sign in as this user, posted on EventBus once a user is
 * signed in.
 */
public class XmppConnectData {
    public boolean isPushOn;
    public String userid;
    public String token;
    public String nickname;
    /** the XMPP host */
    public String chat_host;
    public int port;
    /** notification icons */
    public int smallicon;
    public int largeicon;
}
