package com.bratetix.smack.event;

import java.io.Serializable;

/**
 * A received message's file from userid finished downloading.
 */
public class FileReceiveEvent implements Serializable {
    public String userid;
}
