package com.bratetix.commonapp.flavors;

import java.io.Serializable;

/**
 * Whether a chat may go on, why not, and whether each message is charged (koufeiid names the
 * charge).
 */
public class CheckResult implements Serializable {
    public boolean canChat;
    public String reason;
    public boolean needKoufei;
    public String koufeiid;
}
