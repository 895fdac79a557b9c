/*
 * Gathers message data from two sources and publishes each result on the default EventBus. The
 * first source is the current user's local database (conversations, chats, friends); the second is
 * the HTTP API (notices, dynamic tips, system notices, orders, chat room checks, the friend list).
 * Local loads run synchronously and post at once, while remote loads start a postAsync request
 * whose callback is given this manager. Each result object is created on first use and then
 * reused, so a later call overwrites fields such as numMode, listMode or step set by an earlier
 * one. The DAO getters resolve the database from the cached user id on every call, so a user must
 * be in UserCache before any local load.
 */
package com.bratetix.commonapp.module.message;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.activity.AllConversationData;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.module.message.chat.event.TicketCheckData;
import com.bratetix.commonapp.module.message.fragment.dynamictip.DynamicTipListData;
import com.bratetix.commonapp.module.message.fragment.dynamictip.NoticeUnreadData;
import com.bratetix.commonapp.pojo.message.NoticeItem;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.DbManager;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendTable;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;

public class MessageDataManager {
    /**
     * Used by both HttpManager and DbManager to reach the network client and the per-user
     * database.
     */
    public Application application;

    private UserChatData userChatData;
    private AllConversationData allConversationData;
    private UnReadChatTotalData unReadChatTotalData;
    private UserNewChatData userNewChatData;
    NoticeUnreadData noticeUnreadData;
    DynamicTipListData dynamicTipListData;
    SysMsgListData sysMsgData;
    TicketCheckData ticketCheckData;
    ChatOrderInfoData chatOrderInfoData;
    OrderConfirmData orderConfirmData;

    /**
     * Set by finishOrder, confirmOrder and checkChatRoomValid before their requests; each call
     * replaces the previous activity.
     */
    BaseActivity activity;

    NewXmppMessageEvent newXmppMessageEvent;

    public MessageDataManager(Application application) {
        this.application = application;
    }

    /**
     * Posts a fresh, empty query event; it does no counting itself, and whichever EventBus
     * subscriber handles QueryUnReadData does the work.
     */
    public static void postUnReadQuery() {
        QueryUnReadData data = new QueryUnReadData();
        EventBus.getDefault().post(data);
    }

    public void requestPostNoticeUnread() {
        if (noticeUnreadData == null) {
            noticeUnreadData = new NoticeUnreadData();
        }
        // numMode records which notice count was asked for: 0 for all notices, 1 for "fav" and 2
        // for "post", matching the notice_type sent with the request.
        noticeUnreadData.numMode = 2;
        HttpManager.ActionParam params = new HttpManager.ActionParam();
        params.add("notice_type", "post");
        requestNoticeNum(params);
    }

    public void loadLatestSysNotice() {
        loadSysNotice(0, 1);
    }

    /**
     * A non-empty list whose size is a multiple of pagesize counts as full, so 20 items with
     * pagesize 10 gives true and 15 gives false; pagesize must not be 0, or a non-empty list
     * throws ArithmeticException.
     */
    public static boolean hasFullNoticePages(ArrayList<NoticeItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {//为null
            return false;
        }
        return list.size() % pagesize == 0;
    }

    /**
     * Integer division drops a partial page, so 25 items with pagesize 10 gives 2; pagesize must
     * not be 0 for a non-empty list.
     */
    public static int countSysPages(ArrayList<SysNewItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {//为null
            return 0;
        }
        // 向下取整
        return list.size() / pagesize;
    }

    public void loadSysNotice(int page, int num) {
        if (sysMsgData == null) {
            sysMsgData = new SysMsgListData();
        }
        // Only the exact pair page 0 with num 1, the one loadLatestSysNotice uses, marks the
        // result as latest-only; any other page or count clears the flag.
        if (page == 0 && num == 1) {
            sysMsgData.isOnlyLast = true;
        } else {
            sysMsgData.isOnlyLast = false;
        }
        RequestParam param = new HttpManager.ActionParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/system/notice?", param, new SysNoticeCallback(this));
    }


    public void loadAllConversations() {
        if (allConversationData == null) {
            allConversationData = new AllConversationData();
        }

        // Splits the non-system conversations into friends and non-friends by matching remoteid
        // against friend userids, and sums unread counts for non-friends only.
        ArrayList<Conversation> friend_conversation = new ArrayList<>();
        ArrayList<Conversation> no_fri_conversation = new ArrayList<>();
        int nofriendunread = 0;
        ArrayList<Conversation> list = (ArrayList<Conversation>) getConversationTable().getNonSystemConversations();
        Conversation systemConversation = getConversationTable().getSystemConversation();
        ArrayList<FriendTable> friendlist = (ArrayList<FriendTable>) getFriendTable().getAllFriends();

        // When there are no non-system conversations, the system conversation is not added to the
        // friend list, even if it exists.
        if (!ListUtil.isEmptyOrNull(list)) {
            for (Conversation conversation : list) {
                // An empty friend table marks every conversation as a non-friend, so all of them
                // land in nofriendlist.
                if (!ListUtil.isEmptyOrNull(friendlist)) {
                    conversation.isFriend = false;
                    for (FriendTable friendTable : friendlist) {
                        if (friendTable.userid.equals(conversation.remoteid)) {
                            conversation.isFriend = true;
                            break;
                        }
                    }
                } else {
                    conversation.isFriend = false;
                }

                if (conversation.isFriend) {
                    friend_conversation.add(conversation);
                } else {
                    no_fri_conversation.add(conversation);
                    // Example: A is a friend with 3 unread, while B (2 unread) and C (4 unread)
                    // are not friends; friendlist becomes [system, A], nofriendlist [B, C] and
                    // nofriendunread 6.
                    nofriendunread += conversation.unreadcount;
                }
            }
            if (systemConversation != null) {// the system conversation is listed first among friends
                // Inserted at index 0 after the loop, so it comes before every friend conversation
                // whatever order the DAO returned.
                friend_conversation.add(0, systemConversation);
            }
        }
        // list stays the unsplit non-system list and never includes the system conversation.
        allConversationData.list = list;
        allConversationData.friendlist = friend_conversation;
        allConversationData.nofriendlist = no_fri_conversation;
        allConversationData.nofriendunread = nofriendunread;
        EventBus.getDefault().post(allConversationData);
    }

    public void loadNewestOrder() {
        // Sends no parameters; the user comes from whatever HttpManager attaches.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/skillorder/newestorder?", null, new NewestOrderCallback(this));
    }

    public void requestNoticeUnread() {
        if (noticeUnreadData == null) {
            noticeUnreadData = new NoticeUnreadData();
        }
        noticeUnreadData.numMode = 0;
        // No notice_type is added, which numMode 0 treats as the count across all notice types.
        requestNoticeNum(new HttpManager.ActionParam());
    }

    public void requestFavNoticeUnread() {
        if (noticeUnreadData == null) {
            noticeUnreadData = new NoticeUnreadData();
        }
        noticeUnreadData.numMode = 1;
        HttpManager.ActionParam params = new HttpManager.ActionParam();
        params.add("notice_type", "fav");
        requestNoticeNum(params);
    }

    public static boolean hasFullSysPages(ArrayList<SysNewItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {//为null
            return false;
        }
        return list.size() % pagesize == 0;
    }

    /**
     * Shares userChatData with loadChatHistory, so a subscriber cannot tell from the event which
     * of the two queries filled it.
     */
    public void loadChatList(String targetid, long offset, int limit) {
        if (userChatData == null) {
            userChatData = new UserChatData();
        }
        ArrayList<ChatTable> list = (ArrayList<ChatTable>) getChatTable().getGroupBefore(targetid, offset, limit);
        userChatData.list = list;
        EventBus.getDefault().post(userChatData);
    }

    public ConversationDao getConversationTable() {
        UserCache cache = UserCache.getInstance().getCache();
        // Looked up anew on each call, so after the cached user changes, the next call reads that
        // user's database.
        return DbManager.getInstance(application).getUserDatabase(cache.userid).conversationDao();
    }

    /**
     * Unlike nofriendunread in loadAllConversations, this sums unreadcount over every conversation
     * returned by getAllConversations, friends and non-friends alike.
     */
    public void loadUnreadTotal() {
        if (unReadChatTotalData == null) {
            unReadChatTotalData = new UnReadChatTotalData();
        }

        int unread = 0;
        ArrayList<Conversation> list = (ArrayList<Conversation>) getConversationTable().getAllConversations();
        if (!ListUtil.isEmptyOrNull(list)) {
            for (Conversation conversation : list) {
                unread += conversation.unreadcount;
            }
        }
        unReadChatTotalData.unread = unread;
        EventBus.getDefault().post(unReadChatTotalData);
    }


    public void loadPostDynamicTips(int page, int num) {
        if (dynamicTipListData == null) {
            dynamicTipListData = new DynamicTipListData();
        }
        // listMode 2 pairs with the "post" notice_type, 1 with "fav" and 0 with no type, the same
        // mapping numMode uses for counts.
        dynamicTipListData.listMode = 2;
        HttpManager.ActionParam params = new HttpManager.ActionParam();
        params.add("notice_type", "post");
        requestDynamicTips(page, num, params);
    }

    public static int countNoticePages(ArrayList<NoticeItem> list, int pagesize) {
        if (ListUtil.isEmptyOrNull(list)) {//为null
            return 0;
        }
        // 向下取整
        return list.size() / pagesize;
    }


    /**
     * Loads messages after the offset with no limit, and shares userNewChatData with
     * loadNewChatHistory.
     */
    public void loadNewChatList(String targetid, long offset) {
        if (userNewChatData == null) {
            userNewChatData = new UserNewChatData();
        }
        ArrayList<ChatTable> list = (ArrayList<ChatTable>) getChatTable().getGroupAfter(targetid, offset);
        userNewChatData.list = list;
        EventBus.getDefault().post(userNewChatData);
    }

    public FriendDao getFriendTable() {
        UserCache cache = UserCache.getInstance().getCache();
        return DbManager.getInstance(application).getUserDatabase(cache.userid).friendDao();
    }

    public boolean deleteConversation(Conversation data) {
        // The DAO returns the number of rows removed, so a conversation that is not stored gives
        // false.
        int i = getConversationTable().deleteConversation(data);
        return i > 0;
    }

    public void loadChatHistory(String touserid, long offset, int limit) {
        if (userChatData == null) {
            userChatData = new UserChatData();
        }
        // Same target object as loadChatList but uses getBefore; the posted list replaces whatever
        // an earlier chat query left there.
        ArrayList<ChatTable> list = (ArrayList<ChatTable>) getChatTable().getBefore(touserid, offset, limit);
        userChatData.list = list;
        EventBus.getDefault().post(userChatData);
    }

    public ChatDao getChatTable() {
        UserCache cache = UserCache.getInstance().getCache();
        return DbManager.getInstance(application).getUserDatabase(cache.userid).chatDao();
    }

    public void loadFavDynamicTips(int page, int num) {
        if (dynamicTipListData == null) {
            dynamicTipListData = new DynamicTipListData();
        }
        dynamicTipListData.listMode = 1;
        HttpManager.ActionParam params = new HttpManager.ActionParam();
        params.add("notice_type", "fav");
        requestDynamicTips(page, num, params);
    }


    public void loadNewChatHistory(String targetid, long offset) {
        if (userNewChatData == null) {
            userNewChatData = new UserNewChatData();
        }
        ArrayList<ChatTable> list = (ArrayList<ChatTable>) getChatTable().getAfter(targetid, offset);
        userNewChatData.list = list;
        EventBus.getDefault().post(userNewChatData);
    }

    public void finishOrder(BaseActivity activity, String orderid) {
        this.activity = activity;
        if (orderConfirmData == null) {
            orderConfirmData = new OrderConfirmData();
        }
        orderConfirmData.orderid = orderid;
        // step 1 marks a finish request and step 0 a confirm request; both share one
        // orderConfirmData, so the most recent call decides the step.
        orderConfirmData.step = 1;
        RequestParam param = new HttpManager.ActionParam();
        param.add("orderid", orderid);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/skillorder/finish?", param, new OrderFinishCallback(this));
    }

    /** Loads the friend list (friends?) into the friend table; see FriendListCallback. */
    public void loadFriends() {
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.FRIENDS, new HttpManager.ActionParam(), new FriendListCallback(this));
    }

    public void syncFriends(ArrayList<FanFavItem> list) {
        // A null or empty server list empties the local friend table, so loadAllConversations then
        // treats every conversation as a non-friend.
        if (ListUtil.isEmptyOrNull(list)) {
            getFriendTable().clear();
        } else {
            // Row ids are assigned by list position and start again at 1 on every sync, so three
            // friends get ids 1, 2 and 3.
            int tbid = 1;
            for (FanFavItem fanFavItem : list) {
                FriendTable table = new FriendTable();
                table.id = tbid;
                table.userid = fanFavItem.getUser().id;
                table.usernumber = fanFavItem.getUser().haoma;
                table.nickname = fanFavItem.getUser().nickname;
                getFriendTable().insertFriend(table);
                tbid++;
            }
        }
    }

    public void loadAllDynamicTips(int page, int num) {
        if (dynamicTipListData == null) {
            dynamicTipListData = new DynamicTipListData();
        }
        dynamicTipListData.listMode = 0;
        requestDynamicTips(page, num, new HttpManager.ActionParam());
    }

    /**
     * Public, and also creates the tip holder, so direct callers work without a load* wrapper;
     * page and num are appended to the caller's params, so one params object should not be reused
     * across calls.
     */
    public void requestDynamicTips(int page, int num, HttpManager.ActionParam params) {
        if (dynamicTipListData == null) {
            dynamicTipListData = new DynamicTipListData();
        }
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/notice/list?", params, new DynamicTipCallback(this));
    }

    private void requestNoticeNum(HttpManager.ActionParam param) {
        // Handles all three unread-count variants; NoticeNumCallback gets this manager and with it
        // the numMode set just before.
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/notice/num?", param, new NoticeNumCallback(this));
    }

    public void checkChatRoomValid(BaseActivity activity, String roomid, long chat_id) {
        this.activity = activity;
        if (ticketCheckData == null) {
            ticketCheckData = new TicketCheckData();
        }
        // chat_id is kept on the result object and not sent; only roomid goes to the server, as
        // "id".
        ticketCheckData.chat_id = chat_id;
        RequestParam param = new HttpManager.ActionParam();
        param.add("id", roomid);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/chatroom/vaild?", param, new TicketCheckCallback(this));
    }

    public void loadOrderStatus(String withuserid) {
        if (chatOrderInfoData == null) {
            chatOrderInfoData = new ChatOrderInfoData();
        }
        // The queried user id is stored before the request so the result can be tied to the chat
        // it belongs to.
        chatOrderInfoData.remoteuserid = withuserid;
        RequestParam param = new HttpManager.ActionParam();
        param.add("withuserid", withuserid);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/skillorder/status?", param, new ChatOrderStatusCallback(this));
    }

    public void confirmOrder(BaseActivity activity, String orderid) {
        this.activity = activity;
        if (orderConfirmData == null) {
            orderConfirmData = new OrderConfirmData();
        }
        orderConfirmData.orderid = orderid;
        orderConfirmData.step = 0;
        RequestParam param = new HttpManager.ActionParam();
        param.add("orderid", orderid);
        HttpManager.getInstance(application).postAsync(ApiUrls.BASE_URL + "v4/skillorder/confirm?", param, new OrderConfirmCallback(this));
    }
}
