package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * An invite (or its change of validity) to send into the open chat.
 */
public class SendInviteData implements Serializable {
    public String ticketid;
    public String roomnumber;
    public String valied;
    /** "0" a 1v1 room invite, "1" a dispatch (paidan). */
    public String invite_type;
}
