package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.User;

/**
 * This build's chat rules: a signed-in user may chat with any user the server knows, and each
 * text, file or location message is charged (the server decides the price: the "chat" charge).
 */
public class CheckHelper {
    public static final String KOUFEI_CHAT = "chat";

    public static CheckResult checkSelf(UserCache self) {
        CheckResult result = new CheckResult();
        result.canChat = self != null && self.validUser();
        if (!result.canChat) {
            result.reason = App.getApp().getString(R.string.chat_check_not_signed_in);
            return result;
        }
        result.needKoufei = true;
        result.koufeiid = KOUFEI_CHAT;
        return result;
    }

    public static CheckResult checkUser(User remote) {
        CheckResult result = new CheckResult();
        result.canChat = remote != null;
        if (!result.canChat) {
            result.reason = App.getApp().getString(R.string.chat_check_no_user);
        }
        return result;
    }
}
