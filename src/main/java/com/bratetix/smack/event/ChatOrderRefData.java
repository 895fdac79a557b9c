package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * The other side changed the order between the two users: its status is to be asked again.
 */
public class ChatOrderRefData implements Serializable {
}
