package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.cache.user.UserCache;

/**
 * The signed-in user was read again from the server and saved (PushRegistrar.refresh).
 */
public class NotifyUserData {
    public UserCache userCache;

    public NotifyUserData(UserCache userCache) {
        this.userCache = userCache;
    }
}
