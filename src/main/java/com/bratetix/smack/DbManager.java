package com.bratetix.smack;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonbase.application.base.BaseApp;
import com.bratetix.smack.config.XmppConstant;
import com.bratetix.smack.db.XmppDataBase;

import org.java_websocket.client.WebSocketClient;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The chat client's state for the app: the per-user message database, the live connection (XMPP,
 * or the chat socket when the chat host is a ws:// address), the laba room and its messages. Made
 * at the app's start, when its XmppService begins listening for the sign-in's XmppConnectData.
 */
public class DbManager {
    private static DbManager instance;

    private final Application application;
    private final HashMap<String, XmppDataBase> databases = new HashMap<>();
    final XmppService service;

    /** The XMPP connection once it has logged in; null in socket mode. */
    public volatile XMPPConnection connection;
    /** The chat socket once it is open; null in XMPP mode. */
    volatile WebSocketClient socket;
    /** The laba room once joined. */
    public volatile MultiUserChat labaChat;
    /** The laba messages received since the room was joined, newest first. */
    public final ArrayList<LaBaItemData> labaList = new ArrayList<>();

    private DbManager(Application application) {
        this.application = application;
        service = new XmppService(this, application);
    }

    /**
     * The running app's manager; made once for the Application (a new Application, as a test makes,
     * gets a new one and the old one's connection is closed). A late call that still holds an
     * earlier Application gets the running app's manager.
     */
    public static synchronized DbManager getInstance(Application application) {
        Application running = BaseApp.getApp();
        if (instance == null || instance.application != running) {
            if (instance != null) {
                instance.service.close();
            }
            instance = new DbManager(running);
        }
        return instance;
    }

    /**
     * The user's own message database (file XmppConstant.DBNAME + uid), opened once.
     */
    public synchronized XmppDataBase getUserDatabase(String uid) {
        XmppDataBase db = databases.get(uid);
        if (db == null) {
            db = Room.databaseBuilder(application, XmppDataBase.class, XmppConstant.DBNAME + uid).build();
            databases.put(uid, db);
        }
        return db;
    }

    /**
     * True when messages go over the chat socket: the chat host is a ws:// address.
     */
    public boolean isSocketMode() {
        return ApiUrls.IM_HOST != null && ApiUrls.IM_HOST.startsWith("ws://");
    }

    /**
     * Sends one ChatMessage JSON over the chat socket; throws when the socket is not open.
     */
    public void send(String json) throws Exception {
        WebSocketClient s = socket;
        if (s == null || !s.isOpen()) {
            throw new IllegalStateException("chat socket not open");
        }
        s.send(json);
    }
}
