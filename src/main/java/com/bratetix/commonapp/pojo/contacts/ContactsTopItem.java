package com.bratetix.commonapp.pojo.contacts;

import java.io.Serializable;

/**
 * A tab of the contacts strip.
 */
public class ContactsTopItem implements Serializable {
    public String name;
    public boolean selected;
}
