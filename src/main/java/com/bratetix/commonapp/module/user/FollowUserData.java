package com.bratetix.commonapp.module.user;

/**
 * The signed-in user now follows (isfollow) or no longer follows the user userid; fans_num is that
 * user's fan count after the change.
 */
public class FollowUserData {
    public String userid;
    public boolean isfollow;
    public String fans_num;
}
