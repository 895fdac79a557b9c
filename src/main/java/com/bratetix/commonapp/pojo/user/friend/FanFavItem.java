package com.bratetix.commonapp.pojo.user.friend;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A fan or followed user in a friend list.
 */
public class FanFavItem implements Serializable {
    public User user;

    public User getUser() {
        return user;
    }
}
