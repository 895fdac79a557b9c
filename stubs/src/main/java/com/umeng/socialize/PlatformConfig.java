// Stand-in for the Umeng sign-in and share service's platform keys: nothing is registered, sign-in follows UMShareAPI's settings.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setSinaWeibo(String appId, String appSecret, String redirectUrl) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
