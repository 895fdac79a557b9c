package com.bratetix.commonbase.event;

/**
 * A third-party sign-in step, posted on EventBus. sdk_status: 0 start, 1 error, 2 complete,
 * 3 cancel; sdk_platform: 0 QQ, 1 WeChat, 2 Sina, 3 Alipay.
 */
public class SdkLoginData {
    public int sdk_status;
    public int sdk_platform;
    public String unionid;
    public String openid;
    public String access_token;
    public String screen_name;
    public String profile_image_url;
    public String gender;
}
