/*
 * Holder for a received chat message, with public fields for sender, recipient, timestamp, group
 * name and picture, body, and the same optional element attachments that ChatMessage carries.
 */
package com.bratetix.smack.socket;

import com.bratetix.smack.element.FileInfoElement;
import com.bratetix.smack.element.GiftInfoElement;
import com.bratetix.smack.element.InformInfoElement;
import com.bratetix.smack.element.Invite1v1InfoElement;
import com.bratetix.smack.element.LocationInfoElement;
import com.bratetix.smack.element.UserInfoElement;

import java.io.Serializable;

public class ChatReceiveJson implements Serializable {

    public String groupname;
    public String grouppic;
    public String action;
    public String from;
    public String ts;
    public String to;
    public ChatBody body;
    public FileInfoElement fileinfo;
    public GiftInfoElement giftinfo;
    public LocationInfoElement locationinfo;
    public InformInfoElement informinfo;
    public Invite1v1InfoElement inviteinfo;
    public UserInfoElement userinfo;

    /**
     * The constant is on the left, so a null action gives false rather than throwing.
     */
    public boolean isPing() {
        if ("ping".equals(action)) {
            return true;
        }
        return false;
    }

}
