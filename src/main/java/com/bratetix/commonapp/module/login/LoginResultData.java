package com.bratetix.commonapp.module.login;

import com.bratetix.commonapp.cache.user.UserCache;

/**
 * The outcome of a sign-in at the server: the user, or the message to show.
 */
class LoginResultData {
    UserCache user;
    String msg;
}
