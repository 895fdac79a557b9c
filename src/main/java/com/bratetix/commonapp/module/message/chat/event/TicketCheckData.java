package com.bratetix.commonapp.module.message.chat.event;

import java.io.Serializable;

/**
 * The answer to an invite ticket's check.
 */
public class TicketCheckData implements Serializable {
    public long chat_id;
    public boolean success;
    public String roomnumber;
}
