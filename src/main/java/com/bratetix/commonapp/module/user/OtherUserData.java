package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * Another user's profile, as the server gave it.
 */
public class OtherUserData implements Serializable {
    public String userid;
    public User user;
}
