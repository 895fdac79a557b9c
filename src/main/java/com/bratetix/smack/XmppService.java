/*
 * Keeps one chat connection at a time for the signed-in user, with all live state held on the
 * shared DbManager (connection, socket, laba room and laba list). onConnectData first tears down
 * whatever was open, records the new user, then either logs in over XMPP and joins the laba room
 * or opens the chat socket. Incoming messages reach this service through the listeners it
 * registers or the socket's onMessage. Single-chat and socket messages both end in store, which
 * writes the user's database and then posts events. Room messages go to the laba list, and admin
 * or pubsub messages become notifications.
 */
package com.bratetix.smack;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.message.QueryUnReadData;
import com.bratetix.commonapp.module.message.activity.labahall.LabaListHelper;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.smack.config.XmppConstant;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.element.FileInfoElement;
import com.bratetix.smack.element.GiftInfoElement;
import com.bratetix.smack.element.InformInfoElement;
import com.bratetix.smack.element.Invite1v1InfoElement;
import com.bratetix.smack.element.LocationInfoElement;
import com.bratetix.smack.element.UserInfoElement;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.event.XmppConnectData;
import com.bratetix.smack.socket.ChatReceiveJson;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;

/**
 * Keeps the signed-in user's chat connection: on XmppConnectData it logs in over XMPP (or opens
 * the chat socket), listens on every chat, joins the laba room, and writes each received message
 * and its conversation to the user's database before telling the screens (NewXmppMessageEvent).
 * Messages from "admin" and "pubsub" become notifications.
 */
public class XmppService {
    private static final String TAG = "XMPPConnection";
    /** The laba room's local name, in the MUC service conference.&lt;chat host&gt;. */
    static final String LABA_ROOM = "laba";
    /**
     * Notification channel id; on API 26 and later notifyPush creates the channel and builds with
     * the same id.
     */
    private static final String CHANNEL = "chat_push";

    /**
     * Shared state owner: this service writes its connection, socket, labaChat and labaList, which
     * other code reads.
     */
    private final DbManager manager;
    private final Application application;
    /** The signed-in user; while null, received messages are dropped. */
    volatile XmppConnectData userInfo;
    /**
     * Raised before each notify, so the first push gets id 1 and each later push gets a new id and
     * appears beside earlier ones instead of replacing them.
     */
    private int notifyId;

    XmppService(DbManager manager, Application application) {
        this.manager = manager;
        this.application = application;
        // From here on the service hears XmppConnectData and QueryUnReadData; close() undoes this
        // when DbManager replaces the manager.
        EventBus.getDefault().register(this);
    }

    /**
     * ASYNC runs this on an EventBus background thread, so the blocking connect, login, room join
     * and connectBlocking do not hold the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onConnectData(XmppConnectData data) {
        // Drops the previous user's connection, socket and laba state before the new user takes
        // effect.
        disconnect();
        // Set before connecting so messages arriving during setup are stored in this user's
        // database.
        userInfo = data;
        try {
            if (manager.isSocketMode()) {
                openSocket(data);
            } else {
                connectXmpp(data);
            }
        } catch (Exception e) {
            Log.e(TAG, "connect failed", e);
            HttpManager.getInstance(application).logXmpp("connect", String.valueOf(e));
        }
    }

    /**
     * The message tab asks for its counts: the latest system notice and the unread total; the
     * friend list that splits its conversations comes with them.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onQueryUnRead(QueryUnReadData data) {
        if (userInfo == null) {
            return;
        }
        // Runs the three loads in this order on the async thread.
        MessageDataManager messageHelper = new MessageDataManager(application);
        messageHelper.loadLatestSysNotice();
        messageHelper.loadUnreadTotal();
        messageHelper.loadFriends();
    }

    /** Stops listening and closes the connection. */
    void close() {
        // Unregistering first means no later XmppConnectData can reopen a connection after close.
        EventBus.getDefault().unregister(this);
        // With userInfo null, handleSocketMessage and store drop anything still arriving.
        userInfo = null;
        disconnect();
    }

    /**
     * Shares this service's lock with store, so a teardown never runs in the middle of a message
     * write.
     */
    private synchronized void disconnect() {
        if (manager.connection != null) {
            ((XMPPTCPConnection) manager.connection).disconnect();
            manager.connection = null;
        }
        if (manager.socket != null) {
            manager.socket.close();
            manager.socket = null;
        }
        // The room and its messages belong to the closed connection; the list is cleared under its
        // own lock, the one handleGroupMessage takes when adding.
        manager.labaChat = null;
        synchronized (manager.labaList) {
            manager.labaList.clear();
        }
    }

    private void connectXmpp(XmppConnectData data) throws Exception {
        // Domain and host are both chat_host; ifpossible uses TLS when the server offers it and
        // plain otherwise.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(data.chat_host)
                .setHost(data.chat_host)
                .setPort(data.port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                .setUsernameAndPassword(data.userid, data.token)
                .setResource("android")
                .build();
        // The chat listener is added before connect(), so chats that arrive right after login
        // already hand their messages here.
        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        // every chat, the ones the other side opens and the ones a chat screen opens, hands its
        // messages to this service
        ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new XmppChatMessageListener(XmppService.this));
            }
        });
        connection.connect();
        try {
            // A failed login closes the socket before rethrowing, so no half-open connection is
            // left and manager.connection stays null.
            connection.login();
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        }
        // Published only after login succeeds, so readers never see an unauthenticated connection.
        manager.connection = connection;

        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection)
                .getMultiUserChat(JidCreate.entityBareFrom(LABA_ROOM + "@conference." + data.chat_host));
        // Registered before joining so messages delivered while joining also reach
        // handleGroupMessage.
        muc.addMessageListener(new XmppMessageListener(this));
        // The user id is the room nickname; a non-null handle means the room was just created, and
        // makeInstant accepts its default configuration so it opens at once.
        MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(Resourcepart.from(data.userid));
        if (created != null) {
            created.makeInstant();
        }
        // Set only after the join succeeds; a join failure throws to onConnectData's catch with
        // the XMPP connection still kept.
        manager.labaChat = muc;
    }

    private void openSocket(XmppConnectData data) throws Exception {
        URI uri = new URI(data.chat_host + "/?userid=" + URLEncoder.encode(data.userid, "UTF-8")
                + "&token=" + URLEncoder.encode(data.token, "UTF-8"));
        WebSocketClient socket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Runs on the socket client's own thread; store's lock orders it against
                // disconnect.
                handleSocketMessage(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "chat socket", ex);
            }
        };
        // connectBlocking waits for the handshake; on false the socket is not kept and no
        // exception reaches onConnectData, so nothing is logged.
        if (socket.connectBlocking()) {
            manager.socket = socket;
        }
    }

    void handleSocketMessage(String text) {
        if (userInfo == null) {
            return;
        }
        ChatReceiveJson json;
        try {
            json = new Gson().fromJson(text, ChatReceiveJson.class);
        } catch (RuntimeException e) {
            return;
        }
        // Gson gives null for empty text; pings and messages without a sender are dropped.
        if (json == null || json.isPing() || json.from == null) {
            return;
        }
        // Only the socket path can carry location, inform and invite parts; the XMPP path passes
        // null for those.
        store(json.from, json.body == null ? null : json.body.content, json.userinfo, json.fileinfo,
                json.giftinfo, json.locationinfo, json.informinfo, json.inviteinfo);
    }

    void handleChatMessage(String userId, Message message) {
        UserInfoElement user = null;
        // The same variable is reused for each extension; an absent one leaves its element null.
        StandardExtensionElement e = extension(message, "userinfo");
        if (e != null) {
            user = new UserInfoElement();
            user.setName(text(e, "name"));
            user.setAvatar(text(e, "avatar"));
            user.setUserId(text(e, "userid"));
            user.setTime(text(e, "time"));
            user.setRoomNumber(text(e, "roomnumber"));
        }
        FileInfoElement file = null;
        e = extension(message, "fileinfo");
        if (e != null) {
            file = new FileInfoElement();
            file.setFilename(text(e, "filename"));
            // number yields 0 for a missing, "null" or non-numeric child.
            file.setType(number(e, "type"));
            file.setTime(number(e, "time"));
            file.setReviewCount(number(e, "reviewcount"));
            file.setPicId(text(e, "picid"));
        }
        GiftInfoElement gift = null;
        e = extension(message, "giftinfo");
        if (e != null) {
            gift = new GiftInfoElement();
            gift.setGiftId(text(e, "giftid"));
            gift.setGiftName(text(e, "giftname"));
            gift.setGiftPic(text(e, "giftpic"));
            gift.setGiftCount(text(e, "giftcount"));
            gift.setType(number(e, "type"));
        }
        // A null body is allowed; store falls back to the file, gift or location label or to "".
        store(userId, message.getBody(), user, file, gift, null, null, null);
    }

    /**
     * Writes one received message and its conversation, then tells the screens. An inform only
     * changes the row it names, and an invite with a known ticket only that row's validity: the
     * open chat redraws the row.
     */
    private synchronized void store(String userId, String body, UserInfoElement user, FileInfoElement file,
                                    GiftInfoElement gift, LocationInfoElement location, InformInfoElement inform,
                                    Invite1v1InfoElement invite) {
        // Read once so a concurrent close cannot null it partway through.
        XmppConnectData info = userInfo;
        if (info == null) {
            return;
        }
        XmppDataBase db = manager.getUserDatabase(info.userid);
        ChatDao chatDao = db.chatDao();
        ConversationDao conversationDao = db.conversationDao();
        // An inform stores no row and posts no NewXmppMessageEvent.
        if (inform != null) {
            if (XmppConstant.INFORM_REFRESH_ORDER.equals(inform.getInformId())) {
                EventBus.getDefault().post(new ChatOrderRefData());
            } else if (XmppConstant.INFORM_PICSHOT.equals(inform.getInformId())) {
                // A screenshot notice changes only a row this user sent to the notice's sender; a
                // missing id parses to 0.
                ChatTable shot = chatDao.getByPicId(parseLong(inform.getPicScreenshotId()));
                if (shot != null && shot.issend && userId.equals(shot.remoteid)) {
                    shot.isScreenshoted = true;
                    shot.text = application.getString(R.string.screen_shot_hint_1) + application.getString(R.string.screen_shot_hint_2)
                            + application.getString(R.string.screen_shot_hint_3) + application.getString(R.string.screen_shot_hint_4);
                    chatDao.update(shot);
                    postUpdate(shot);
                }
            }
            return;
        }
        ChatTable chat = new ChatTable();
        chat.issend = false;
        chat.remoteid = userId;
        chat.remotename = user == null ? null : user.getName();
        chat.remoteavatar = ApiUrls.getAvatarByUid(userId, user == null ? null : user.getAvatar());
        chat.time = System.currentTimeMillis();
        chat.success = true;
        // -1 stays for every message that is not a file; file messages take the sender's count.
        chat.reviewcount = -1;
        chat.text = body;
        if (file != null) {
            chat.type = file.getType();
            chat.interval = file.getTime();
            chat.reviewcount = file.getReviewCount();
            chat.picid = file.getPicId();
            // The stored text becomes a voice or picture label, which also becomes the
            // conversation's preview.
            chat.text = application.getString(file.getType() == XmppConstant.MESSAGE_TYPE_AUDIO ? R.string.module_smack_voice : R.string.module_smack_pic);
        } else if (gift != null) {
            chat.type = XmppConstant.MESSAGE_TYPE_GIFT;
            chat.giftid = gift.getGiftId();
            chat.giftname = gift.getGiftName();
            chat.giftpic = gift.getGiftPic();
            chat.giftcount = gift.getGiftCount();
            chat.text = application.getString(R.string.module_smack_gift);
        } else if (location != null) {
            chat.type = XmppConstant.MESSAGE_TYPE_LOCATION;
            chat.address = location.getAddress();
            chat.lat = location.getLat();
            chat.lng = location.getLng();
            chat.text = body == null ? location.getAddress() : body;
        } else if (invite != null) {
            // Invite type "1" maps to MESSAGE_TYPE_PAIDAN; any other value, null included, maps to
            // MESSAGE_TYPE_1V1.
            chat.type = "1".equals(invite.getInviteType()) ? XmppConstant.MESSAGE_TYPE_PAIDAN : XmppConstant.MESSAGE_TYPE_1V1;
            chat.ticket_id = invite.getTicketId();
            chat.valied = invite.getValied();
            chat.roomnumber = invite.getRoomNumber();
            // A ticket that already has a row only updates that row's validity: no new row, no
            // unread increase, no NewXmppMessageEvent.
            ChatTable known = chatDao.getByTicketId(invite.getTicketId());
            if (known != null) {
                known.valied = invite.getValied();
                chatDao.update(known);
                postUpdate(known);
                return;
            }
        }
        if (chat.text == null) {
            chat.text = "";
        }

        Conversation conversation = conversationDao.getConversationByRemoteId(userId);
        // A new conversation is inserted empty to get its id, then filled and written by the
        // update below.
        if (conversation == null) {
            conversation = new Conversation();
            conversation.id = conversationDao.insertConversation(conversation);
        }
        conversation.remoteid = userId;
        conversation.groupid = userId;
        // A message without userinfo keeps the name stored earlier.
        if (chat.remotename != null) {
            conversation.remotename = chat.remotename;
            conversation.groupname = chat.remotename;
        }
        conversation.remoteavatar = chat.remoteavatar;
        // Each stored message raises the unread count by one.
        conversation.unreadcount++;
        conversation.type = chat.type;
        conversation.time = chat.time;
        conversation.text = chat.text;
        conversation.conver_type = XmppConstant.MESSAGE_CHATTYPE_SINGLE;
        conversationDao.updateConversation(conversation);

        chat.conversation_id = conversation.id;
        // A file's URL wins over a location snapshot; gift and text messages download nothing.
        String url = file != null ? file.getFilename() : location != null ? location.getPicPath() : null;
        if (url != null) {
            // The local name keeps the URL's last segment: …/x/b.jpg received at time t becomes
            // chatDir + "r" + t + "_b.jpg"; with no slash the whole URL is kept.
            String name = url.substring(url.lastIndexOf('/') + 1);
            new File(StoragePaths.chatDir).mkdirs();
            chat.file = StoragePaths.chatDir + "r" + System.currentTimeMillis() + "_" + name;
        }
        // The row is inserted before the download starts, so it already exists by the time
        // FileReceiveCallback runs.
        chat.id = chatDao.insertAndGetId(chat);
        if (url != null) {
            HttpManager.getInstance(application).downloadAsync(url, chat.file, new FileReceiveCallback(this, userId));
        }
        // Posted once the row and conversation are written, so the screens can read the new
        // message.
        postNew(userId);
    }

    private void postNew(String userId) {
        NewXmppMessageEvent event = new NewXmppMessageEvent();
        event.remoteid = userId;
        EventBus.getDefault().post(event);
    }

    /** A stored row changed: an open chat draws it again. */
    private static void postUpdate(ChatTable chat) {
        UpdateItemEvent event = new UpdateItemEvent();
        event.chatMessage = chat;
        EventBus.getDefault().post(event);
    }

    void handleGroupMessage(Message message) {
        // A room message without a body, such as the subject, adds nothing.
        if (message.getBody() == null) {
            // the room's subject, not a laba message
            return;
        }
        StandardExtensionElement e = extension(message, "userinfo");
        LaBaItemData item = new LaBaItemData();
        item.text = message.getBody();
        item.user = new User();
        if (e != null) {
            item.user.id = text(e, "userid");
            item.user.nickname = text(e, "name");
            item.user.update_avatar_time = text(e, "avatar");
            item.time = text(e, "time");
            item.roomnumber = text(e, "roomnumber");
        }
        synchronized (manager.labaList) {
            // Index 0 keeps the list newest first.
            manager.labaList.add(0, item);
        }
        new LabaListHelper(application).queryList();
    }

    void handleAdminMessage(Message message) {
        notifyPush(message);
    }

    void handlePubsubMessage(Message message) {
        notifyPush(message);
    }

    /**
     * A push: its body is the text shown; a tap opens the app.
     */
    private void notifyPush(Message message) {
        if (message.getBody() == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels are needed from API 26; creating an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, application.getString(R.string.chat_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(application, CHANNEL);
        } else {
            builder = new Notification.Builder(application);
        }
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // With no launch intent the notification has no tap action.
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(userInfo.smallicon)
                .setContentTitle(application.getString(R.string.app_name))
                .setContentText(message.getBody())
                .setAutoCancel(true);
        // The notification id comes from notifyId.
        nm.notify(++notifyId, builder.build());
    }

    /**
     * The received extension of that name: the app's elements carry no namespace of their own, so
     * they arrive in the message's.
     */
    private static StandardExtensionElement extension(Message message, String name) {
        // Looked up under jabber:client, the namespace the app's elements end up in.
        ExtensionElement e = message.getExtension(name, "jabber:client");
        return e instanceof StandardExtensionElement ? (StandardExtensionElement) e : null;
    }

    /** A child's text; the senders write an unset field as "null". */
    private static String text(StandardExtensionElement e, String child) {
        StandardExtensionElement c = e.getFirstElement(child);
        // An absent child, a child with no text and the literal "null" all read as null.
        if (c == null || c.getText() == null || "null".equals(c.getText())) {
            return null;
        }
        return c.getText();
    }

    private static int number(StandardExtensionElement e, String child) {
        // The long is cast to int, so values outside the int range wrap.
        return (int) parseLong(text(e, child));
    }

    private static long parseLong(String s) {
        try {
            // Whitespace is trimmed: " 12 " gives 12, while "abc" or null gives 0.
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
