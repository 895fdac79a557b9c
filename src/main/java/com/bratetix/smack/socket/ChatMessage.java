/*
 * Outgoing chat payload for the socket layer: a Serializable holder whose public fields Gson
 * writes out as JSON in toString. A caller picks a group or direct target through one of the two
 * setters, and each setter sets both the action and the recipient.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;
import com.bratetix.smack.element.FileInfoElement;
import com.bratetix.smack.element.GiftInfoElement;
import com.bratetix.smack.element.InformInfoElement;
import com.bratetix.smack.element.Invite1v1InfoElement;
import com.bratetix.smack.element.LocationInfoElement;
import com.bratetix.smack.element.UserInfoElement;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    public ChatBody body;
    public String to;
    public String action;
    public String isWelcome;
    public UserInfoElement userinfo;
    public FileInfoElement fileinfo;
    public GiftInfoElement giftinfo;
    public InformInfoElement informinfo;
    public LocationInfoElement locationinfo;
    public Invite1v1InfoElement inviteinfo;

    /**
     * Adds the G prefix only when it is missing, so "42" and "G42" both give to = "G42"; a null id
     * throws at startsWith.
     */
    public void setToGroupId(String id) {
        action = "groupchat";
        if (id.startsWith("G")) {
            to = id;
        } else {
            to = "G" + id;
        }
    }

    public void setToUserId(String touid) {
        action = "chat";
        to = touid;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
