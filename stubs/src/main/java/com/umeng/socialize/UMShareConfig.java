// Stand-in for the Umeng sign-in and share service's UMShareConfig.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    /**
     * Asks getPlatformInfo to authorize first. The stand-in signs in the same way either way.
     */
    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }
}
