package com.bratetix.commonapp.pojo.launcher;

import java.util.ArrayList;

/**
 * The answer of v4/config: the config, the user levels (data) and the anchor levels (data_show).
 */
public class ConfigResponse {
    public String api_code;
    public String api_msg;
    public Config config;
    public ArrayList<Level> data;
    public ArrayList<Level> data_show;

    public String getApi_code() {
        return api_code;
    }
}
