package com.bratetix.commonapp.pojo.contacts;

import java.io.Serializable;

/**
 * A user found behind a phone contact.
 */
public class ContactsItem implements Serializable {
    public String userid;
    public String nickname;
    public String update_avatar_time;
    /** The phone contact's name and number it was found by. */
    public String name;
    public String mobile;
    /** Whether the signed-in user follows this user. */
    public boolean is_fav;
}
