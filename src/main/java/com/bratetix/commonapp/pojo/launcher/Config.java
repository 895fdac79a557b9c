/*
 * Holds the config object of the server's config answer, one public string field per key. Every
 * value arrives as text, even those named as prices, flags, levels or times, so any reader that
 * needs a number or a boolean parses it. Field names keep the answer's own spellings and case,
 * such as RMB_GAME, isPk and weibo_AKEY, so they are left as written.
 */
package com.bratetix.commonapp.pojo.launcher;

/**
 * The config object of the v4/config answer, with the fields ConfigLoader copies into the caches.
 */
public class Config {
    public String RMB_GAME;
    public String RMB_XNB;
    public String RMB_XNB2;
    /**
     * A price as text; code that compares or adds it must parse it first and handle empty or
     * non-numeric values.
     */
    public String announce_price;
    public String app_launch_tip;
    public String cdn_domain;
    public String chat_address;
    public String company_name;
    public String first_login_gift;
    public String flymsg_price;
    public String gamehall_url;
    public String home_tip;
    public String im_domain;
    public String isPk;
    public String kaibo_title;
    public String kefu_wx_1;
    public String kefu_wx_2;
    public String money_name;
    public String money_name2;
    public String money_name3;
    public String money_name4;
    public String needGiftBag;
    public String needGiftCate;
    public String pay_manual;
    public String payroom_free_guizu;
    public String person_verify;
    public String phone_number;
    public String playlet_time;
    /**
     * Third-party sign-in and upload settings, kept as plain strings like the rest.
     */
    public String qq_oauth_consumer_key;
    public String qq_oauth_consumer_secret;
    public String quanfu_hongbao_price;
    public String room_share_address;
    public String secret_room;
    public String show_info_level;
    public String tuijianrenforce;
    public String upload_file_aliyun_access_id;
    public String upload_file_aliyun_access_key;
    public String upload_file_aliyun_oss_domain;
    public String upload_file_aliyun_oss_name;
    public String upload_file_api_address;
    public String upload_file_type;
    public String userlist_domain;
    public String usernumber_name;
    public String weibo_AKEY;
    public String weibo_REDICT_URL;
    public String weibo_SKEY;
    public String wx_login_AppID;
    public String wx_login_AppSecret;
    public String yuyin;
}
