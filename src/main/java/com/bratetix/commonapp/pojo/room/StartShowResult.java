package com.bratetix.commonapp.pojo.room;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.ResponseResult;

import lib.util.StringUtil;

/**
 * The answer to starting a show (startshow): api_code "200" when the show runs, and the room
 * password the server keeps for a private room (roompwd, empty for none), the show's id and a voice
 * room's background (roombg). A failed request is an answer without a code.
 */
public class StartShowResult extends ResponseResult {
    public String roompwd;
    public String showid;
    public String roombg;

    public boolean isStartError() {
        return !"200".equals(api_code);
    }

    /**
     * The server's message, or the plain "can't start" text when it gave none.
     */
    public String getErrorMsg(Resources res) {
        if (StringUtil.isEmptyOrNull(api_msg)) {
            return res.getString(R.string.startshow_error);
        }
        return api_msg;
    }

    public boolean hasPwd() {
        return !StringUtil.isEmptyOrNull(roompwd);
    }
}
