/*
 * Starts the message side of the app for a logged-in user. It initialises Firebase, binds the user
 * to Ali push and posts XMPP connection settings on EventBus for the chat layer to pick up. It
 * then requests the gift list, opens the main activity through the registry, and finally uploads
 * the push token that bindUser returned.
 */
package com.bratetix.commonapp.module.message;

import android.app.Activity;
import android.app.Application;

import com.bratetix.alipush.AliPushHelper;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.firbase.FirebaseHelper;
import com.bratetix.smack.event.XmppConnectData;

import org.greenrobot.eventbus.EventBus;

public class MessageModuleInit {

    public static void initMessageModule(Activity activity, UserCache cache) {
        FirebaseHelper.init();
        String aliToken = AliPushHelper.bindUser(cache.userid);

        connectXmpp(cache);
        // the chat screen's gift panel reads the gift list when a chat opens
        GiftCache.requestGifts(activity.getApplication());
        ActivityRegistry.getActivity("MAINACTIVITY").startActivity(activity, null);
        registerPushToken(activity.getApplication(), aliToken);
    }

    private static void registerPushToken(Application application, String aliToken) {
        PushRegistrar registrar = new PushRegistrar(application);
        registrar.uploadPushToken(aliToken);
    }

    private static void connectXmpp(UserCache cache) {
        XmppConnectData data = new XmppConnectData();
        data.isPushOn = cache.ispushon;
        data.userid = cache.userid;
        data.token = cache.token;
        data.nickname = cache.nickname;
        data.chat_host = ApiUrls.IM_HOST;
        // 5222 is the standard XMPP client port; the host comes from ApiUrls.IM_HOST.
        data.port = 5222;
        // Both notification icons use the app launcher icon.
        data.smallicon = R.mipmap.ic_launcher;
        data.largeicon = R.mipmap.ic_launcher;

        EventBus.getDefault().post(data);
    }
}
