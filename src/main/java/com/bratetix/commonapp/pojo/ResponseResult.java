package com.bratetix.commonapp.pojo;

/**
 * The plain answer envelope: api_code ("200" ok), api_msg, and msg where an endpoint gives one.
 */
public class ResponseResult {
    public String api_code;
    public String api_msg;
    public String msg;

    public String getApi_code() {
        return api_code;
    }

    public String getApi_msg() {
        return api_msg;
    }

    public String getMsg() {
        return msg;
    }
}
