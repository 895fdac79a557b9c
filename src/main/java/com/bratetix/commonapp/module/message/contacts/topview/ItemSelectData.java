package com.bratetix.commonapp.module.message.contacts.topview;

import java.io.Serializable;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;

/**
 * A tab of the contacts strip was chosen.
 */
public class ItemSelectData implements Serializable {
    public int position;
    public ContactsTopItem item;
}
