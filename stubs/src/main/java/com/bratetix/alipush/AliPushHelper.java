// Stand-in for the Aliyun push wrapper: no push service is reached; binding a user gives that user's own token.
package com.bratetix.alipush;

public class AliPushHelper {

    /**
     * The push token for the user: "alipush-" + userid, the same for every call. Null when there
     * is no user id.
     */
    public static String bindUser(String userid) {
        if (userid == null || userid.length() == 0) {
            return null;
        }
        return "alipush-" + userid;
    }
}
