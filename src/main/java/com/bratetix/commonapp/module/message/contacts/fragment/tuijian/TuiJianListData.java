/*
 * Posted on EventBus by ContactsListHelper; list is null when the lookup failed.
 */
package com.bratetix.commonapp.module.message.contacts.fragment.tuijian;

import java.io.Serializable;
import java.util.ArrayList;
import com.bratetix.commonapp.pojo.contacts.ContactsItem;

/**
 * The users behind the phone contacts.
 */
public class TuiJianListData implements Serializable {
    public ArrayList<ContactsItem> list;
}
