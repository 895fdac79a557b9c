/*
 * Runs a chat screen with one peer user or one group, and keeps its message list, input panels,
 * order bar and stored conversation row in step. Startup in afterOnCreate checks whether the local
 * user may chat and builds the lists. It then loads history at once for groups, or only after the
 * peer's profile arrives for single chats. Sends and database work go as tasks to
 * mExecutorService, which reads shared fields such as mSendTxt, mType and the gift, invite and
 * location fields that are filled just before. Each sendXmpp method sends through the Smack Chat
 * when mChat is set and otherwise as a serialized ChatMessage over mClient. Results and incoming
 * traffic come back through EventBus subscribers that update mMessages and the adapter.
 */
package com.bratetix.commonapp.module.message.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.upload.file.FileUpLoadHelper;
import com.bratetix.commonapp.flavors.CheckHelper;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.message.MessageDataManager;
import com.bratetix.commonapp.module.message.chat.adapter.ChatEmojiAdapter;
import com.bratetix.commonapp.module.message.chat.adapter.MessageAdapter;
import com.bratetix.commonapp.module.message.chat.adapter.TimeComparator;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.module.message.chat.event.SendInviteData;
import com.bratetix.commonapp.module.message.chat.event.TicketCheckData;
import com.bratetix.commonapp.module.message.chat.view.ChatOrderStatusView;
import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.PushRegistrar;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.route.base.BaseActivity2;
import com.bratetix.commonapp.util.ScreenShotHelper;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.DbManager;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.event.AMapLocationEvent;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.element.FileInfoElement;
import com.bratetix.smack.element.GiftInfoElement;
import com.bratetix.smack.element.InformInfoElement;
import com.bratetix.smack.element.Invite1v1InfoElement;
import com.bratetix.smack.element.LocationInfoElement;
import com.bratetix.smack.element.UserInfoElement;
import com.bratetix.smack.socket.ChatBody;
import com.bratetix.smack.socket.ChatMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * EventBus registration in onCreate is undone only in release(), which onDestroyView calls. The
 * isReleased flag makes later calls to release() do nothing until afterOnCreate clears the flag
 * again.
 */
public class ChatFragment extends BaseFragment {
    /**
     * Body text read by sendXmppTxt and, on the socket path, by sendXmppInvite. It keeps whatever
     * value was last stored, since nothing in this class clears it.
     */
    String mSendTxt;
    /** Where the hold-to-talk touch went down. */
    float downY;

    /**
     * Peer user id for single chats or group id for group chats. It forms the XMPP address in
     * createChat, selects the stored conversation, and filters incoming events through
     * mRemoteId.equals, so it must be non-null before any subscriber runs.
     */
    String mRemoteId;
    String mRemoteName;
    String mRoomNumber;
    /**
     * Object name used for the storage upload. sendXmppLocation rebuilds it for each location send
     * as userid, underscore, current milliseconds and ".jpg", while sendXmppFile uploads under
     * whatever name the field holds when it runs.
     */
    String fileRename;
    /**
     * Conversation row that is re-read from the database on each upDateConversationThread call and
     * then written back with the latest message.
     */
    Conversation mConversation;
    /**
     * Last message handed to the conversation update. upDateConversation sets it on the main
     * thread so the queued task can read it.
     */
    ChatTable getChatMessage;

    /**
     * 0 selects a single chat and 1 a group chat. It chooses between user and group lookups and
     * between setToUserId and setToGroupId; any other value sets no recipient on socket messages.
     */
    int mChatGroupType;
    /**
     * Outcome of CheckHelper.checkSelf. canChat decides in afterOnCreate whether the screen opens
     * at all, and needKoufei and koufeiid drive checkKouFei.
     */
    private CheckResult mSelfCheck;

    private UserCache mSelfInfo;
    private User mRemoteInfo;
    private String mRemoteAvatar;
    /**
     * Message type written into the file and gift elements: sendPic gives 1, sendVoice 2 and
     * sendGift 3. resendMessage also handles 0 as text and 4 as invite.
     */
    int mType;
    /**
     * Passed to FileInfoElement.setReviewCount. onActivityResult sets 1 when the picker returns
     * the view-once flag and -1 otherwise, and camera and voice sends reset it to -1.
     */
    int mReviewCount=-1;
    private PushRegistrar userHelper;

    /**
     * Posted with a list index. onNotifyItemEvent redraws just that row, so the index must still
     * point into mMessages.
     */
    class NotifyItemEvent implements Serializable {
        public int position;
    }

    /**
     * onCallSendInvite fills the invite fields, which sendXmppInvite reads. sendGift fills the
     * gift fields and onReceiveLocation the location fields.
     */
    String mTicketId;
    String mValied;
    String mInviteType;
    String mGiftId;
    String mGiftName;
    String mGiftCount;
    String mGiftPic;
    String mLocationTxt;
    String mLocationLat;
    String mLocationLng;
    String selfItemId;
    String recentItemId;
    /**
     * Set to "1" in onOrderStatusResult right before sendInform, which puts it into the inform
     * element together with recentItemId.
     */
    String informType;

    /**
     * Instances of the two event types handled by onChatListResult. A UserChatData result is
     * treated as an older page and prepended; a UserNewChatData result is treated as newer
     * messages and appended.
     */
    UserChatData userChatData = new UserChatData();
    UserNewChatData userNewChatData = new UserNewChatData();

    /**
     * Set in createChat. Its socket mode decides whether a Smack chat is made at all, and every
     * socket-path send goes through its send method.
     */
    private DbManager mClient;

    private ChatManager mChatManager;
    /**
     * Created once per fragment, so createChat and release remove exactly the instance that was
     * added to the ChatManager.
     */
    private ChatManagerListener mChatManagerListener = new ChatCreatedListener(this);

    private ChatKeyboardListener chatFragmentListener;

    String mFilePath;
    String mMapPicPath;
    private ScreenShotHelper mScreenShot = ScreenShotHelper.getInstance();
    boolean isScreenShot = false;
    boolean isGiftListShow = false;
    /**
     * Voice length passed in from sendVoice and written with FileInfoElement.setTime; pictures
     * send 0.
     */
    long mInterval;

    /**
     * Smack chat with the peer. It stays null in socket mode or without a connection, and each
     * sendXmpp method checks it to choose its send path.
     */
    Chat mChat;

    private ChatDao mChatDao;
    private ConversationDao mConversationDao;

    /**
     * The very list given to MessageAdapter in initList, so every add, remove or clear here
     * changes what the adapter shows. Each change must be followed by a notify call on the main
     * thread. Rows run oldest to newest.
     */
    ArrayList<ChatTable> mMessages;

    /**
     * Row chosen by resendMessage, which the resend task reads when it runs.
     */
    ChatTable mOperateChat;

    MessageAdapter mAdapter;
    private ChatEmojiAdapter mEmojiAdapter;

    /**
     * Made on demand by queryChat, queryNewChat and queryOrderInThem; getChatDao and
     * getConversationDao depend on it.
     */
    MessageDataManager messageHelper;

    private ArrayList<PlistQqEmojiInfo> mEmojiList;
    private ArrayList<PhotoDataItem> mPhotos;
    /**
     * Sent as COUNT to the picker, so one picture is chosen per pick.
     */
    private int picMaxNum = 1;

    long firstId;// 第一条信息 id
    long lastId; // 最后一条信息的id

    private HashMap<String, String> emojiInfos;

    private RoomHelper roomHelper;
    private FileUpLoadHelper fileUpLoadHelper;
    private OssCache ossCache;
    private String mDistance;

    /**
     * activity 销毁的时候需要注意继续关注的事件是否释放
     */
    private boolean isReleased = false;

    // one thread: the send tasks share the fields they send from, so they run in turn
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Created on first use by voiceMode or takeCamera, then reused for both permission requests.
     */
    private RxPermissions rxPermissions;

    /**
     * 聊天摄像头
     */
    String mTakePhoto;

    /**
     * 加载消息数量
     */
    int pageNum = 15;

    /**
     * Index to scroll to after a history page is shown; -1 means the page was empty and the list
     * stays where it is.
     */
    private int scrollPosition = -1;
    private GridLayoutManager gridLayoutManager;

    /**************************
     * ui
     ********************************/

    private EditParentView editParentView;

    private TextView tv_title;
    private TextView tv_send;

    TextView tv_voice;

    private ImageView iv_back;

    ImageView iv_voice;
    ImageView iv_input;
    EditText et_input;
    private ImageView iv_choose;
    private ImageView iv_take;
    private ImageView iv_more;
    private ImageView iv_gift;
    private ImageView iv_location;
    private ImageView iv_emoji;

    VoiceRecordView recordview;

    private OrderInfo mOrderInfo;


    LinearLayout moreLL;
    private LinearLayout bottomLL;
    private RelativeLayout modeRL;
    private RelativeLayout rightRL;

    private PullLayout pullView;
    private MyRecyclerView rv_list;
    MyRecyclerView rv_emoji;
    private RoomGiftRL roomgiftRL;
    private ChatOrderStatusView orderView;
    private TextView tv_chat_top_distance;


    /**
     * Registration comes before super.onCreate and is undone in release(). EventBus throws if the
     * same object registers twice, so release() must run before any second registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        editParentView = findViewById(R.id.editParentView);
        tv_title = findViewById(R.id.tv_title);
        tv_chat_top_distance = findViewById(R.id.tv_chat_top_distance);
        iv_back = findViewById(R.id.iv_back);
        tv_send = findViewById(R.id.tv_send);
        tv_voice = findViewById(R.id.tv_voice);
        et_input = findViewById(R.id.et_input);
        iv_voice = findViewById(R.id.iv_voice);
        iv_input = findViewById(R.id.iv_input);
        iv_more = findViewById(R.id.iv_more);
        iv_choose = findViewById(R.id.iv_choose);
        iv_take = findViewById(R.id.iv_take);
        iv_gift = findViewById(R.id.iv_gift);
        iv_location = findViewById(R.id.iv_location);

        moreLL = findViewById(R.id.moreLL);
        recordview = findViewById(R.id.recordview);

        pullView = findViewById(R.id.pullView);
        rv_list = findViewById(R.id.rv_list);
        bottomLL = findViewById(R.id.bottomLL);
        modeRL = findViewById(R.id.modeRL);
        rightRL = findViewById(R.id.rightRL);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        rv_emoji = findViewById(R.id.rv_emoji);
        iv_emoji = findViewById(R.id.iv_emoji);
        orderView = findViewById(R.id.orderView);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chat);
    }

    /**
     * Views that some layouts may lack (emoji, gift, location, gift panel, order bar) are
     * null-checked. The other views are assumed present and would throw here if absent. Each
     * listener object gets this fragment so it can call back into it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_input.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        iv_take.setOnClickListener(this);
        iv_choose.setOnClickListener(this);
        if (iv_emoji != null) {
            iv_emoji.setOnClickListener(this);
        }
        if (iv_gift != null) {
            iv_gift.setOnClickListener(this);
        }
        if (iv_location != null) {
            iv_location.setOnClickListener(this);
        }
        iv_more.setOnClickListener(this);

        rightRL.setOnClickListener(this);
        et_input.setOnTouchListener(new ChatPanelHideListener(this));

        et_input.addTextChangedListener(new EditTextWatcher(this));
        editParentView.setEditListener(new ChatEditLayoutListener(this));
        pullView.setPullListener(new ChatPullRefreshListener(this));

        recordview.setListener(new ChatVoiceRecordListener(this));
        tv_voice.setOnTouchListener(new ChatVoiceTouchListener(this));

        // MediaPlayerUtil is a shared instance, so this listener stays attached to it until
        // release() sets it back to null.
        MediaPlayerUtil.getInstance().setListener(new ChatVoicePlayListener(this));
        if (roomgiftRL != null) {
            roomgiftRL.setListener(new ChatGiftSendListener(this));
        }
        if (orderView != null) {
            orderView.setListener(new OrderStatusListener(this));
        }
    }

    /**
     * Order matters here. The self check runs first and, when chatting is not allowed, leaves
     * after asking the host to go back, without building anything. initList must run before
     * newChat, which clears mMessages, and before queryRmoteUser, whose group branch configures
     * mAdapter.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        mPhotos = new ArrayList<>();
        isReleased = false;
        mSelfInfo = UserCache.getInstance().getCache();
        mSelfCheck = CheckHelper.checkSelf(mSelfInfo);
        if (!mSelfCheck.canChat) {
            showToastLong(mSelfCheck.reason);
            if (chatFragmentListener != null) {
                chatFragmentListener.onBack();
            }
            return;
        }
        initList();
        initEmojiList();
        queryRmoteUser();
        newChat();
        editParentView.setEditView(et_input);
        if (roomgiftRL != null) {
            roomgiftRL.attach(getActivity());
        }
        queryOrderInThem();
    }

    /**
     * Pulling at the header and footer is switched off. Title and distance are filled only if the
     * host passed them in; otherwise onRemoteUserInfo sets them when the profile arrives.
     */
    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        modeRL.setVisibility(View.GONE);
        pullView.setNeedFooter(false);
        pullView.setNeedHeader(false);

        if (!StringUtil.isEmptyOrNull(mRemoteName)) {
            tv_title.setText(mRemoteName);
        }
        if (!StringUtil.isEmptyOrNull(mDistance)) {
            tv_chat_top_distance.setText(mDistance);
        }
    }

    /**
     * getMetrics reports the height apps can use and getRealMetrics reports the full panel height,
     * so the difference is the height taken by the system button bar. For example, 2340 real and
     * 2214 usable gives 126, and equal heights give 0.
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * A null view does nothing. The HIDE_NOT_ALWAYS flag leaves a keyboard that was forced open in
     * place.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden keyboard button and hold-to-talk label taking up
     * their layout space.
     */
    private void inputMode() {
        // 显示语音按钮
        iv_voice.setVisibility(View.VISIBLE);

        iv_input.setVisibility(View.INVISIBLE);
        et_input.setVisibility(View.VISIBLE);

        tv_voice.setVisibility(View.INVISIBLE);
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the window
     * height. With a 1920 px decor view the limit is 1280, so a visible bottom of 1100 counts as
     * open and 1920 counts as closed.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * A null emoji list counts as hidden.
     */
    private boolean isEmojiBoardShow() {
        return rv_emoji != null && rv_emoji.getVisibility() == View.VISIBLE;
    }

    /**
     * When the self check asks for it, a RoomHelper is made on first need and its kouFei result
     * for the peer id, koufeiid and "1" is returned. Otherwise the answer is true and no call is
     * made.
     */
    final boolean checkKouFei() {
        if (mSelfCheck.needKoufei) {
            if (roomHelper == null) {
                roomHelper = new RoomHelper((BaseActivity) getActivity());
            }
            return roomHelper.kouFei(mRemoteId, mSelfCheck.koufeiid, "1");
        }
        return true;
    }

    /**
     * Does nothing without an order. An order for which isNeedJieDan holds goes to confirmOrder;
     * otherwise one for which isNeedDone holds goes to finishOrder; an order in neither state is
     * left alone.
     */
    final void orderOp() {
        if (mOrderInfo == null) {
            return;
        }
        if (mOrderInfo.isNeedJieDan()) {
            messageHelper.confirmOrder((BaseActivity) getActivity(), mOrderInfo.orderid);
        } else if (mOrderInfo.isNeedDone()) {
            messageHelper.finishOrder((BaseActivity) getActivity(), mOrderInfo.orderid);
        }
    }

    /**
     * Skipped when the layout has no order bar. messageHelper is created here if needed, because
     * in a single chat this runs before queryChat has made one. The bar itself changes only later,
     * in onOrderInfoResult and onOrderStatusResult.
     */
    private void queryOrderInThem() {
        if (orderView == null) {
            return;
        }
        if (messageHelper == null) {
            messageHelper = new MessageDataManager(getActivity().getApplication());
        }
        messageHelper.loadOrderStatus(mRemoteId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id; ids with no case get only the handling done by super.onClick.
        switch (v.getId()) {

            case R.id.rightRL:
                ActivityRegistry.getActivity("CHATSETTINGACTIVITY").startActivity(getActivity(), null);
                // 打开 聊天 设置界面
                break;
            case R.id.iv_back:

                if (chatFragmentListener != null) {
                    chatFragmentListener.onBack();
                }
                break;
            case R.id.iv_voice:

                voiceMode();
                break;
            case R.id.iv_input:
                // 显示键盘
                inputMode();
                break;

            case R.id.tv_send:

                sendText();
                break;
            case R.id.iv_take:
                takeCamera();
                break;

            case R.id.iv_choose:
                choosePic();
                break;

            // Toggles the emoji board. The same tap closes the gift panel and the more panel and
            // hides the keyboard if it is up, so only one input panel shows at a time.
            case R.id.iv_emoji:
                if (isGiftListShow) {
                    hideGiftList();
                }
                if (rv_emoji != null) {
                    if (rv_emoji.getVisibility() == View.VISIBLE) {
                        rv_emoji.setVisibility(View.GONE);
                    } else {
                        rv_emoji.setVisibility(View.VISIBLE);
                    }
                }
                moreLL.setVisibility(View.GONE);

                // 关闭输入键盘
                if (isSoftShowing()) {
                    hideSoftKeyboard(getActivity(), v);
                }

                break;
            // INVISIBLE here, unlike GONE elsewhere, hides the more panel while keeping its space
            // before the gift panel slides in.
            case R.id.iv_gift:
                moreLL.setVisibility(View.INVISIBLE);
                if (rv_emoji != null) {
                    rv_emoji.setVisibility(View.GONE);
                }
                showGiftList();
                break;
            // Four cases are checked in order. An open more panel with no keyboard or emoji board
            // is closed. A closed panel with the keyboard up only hides the keyboard, and a closed
            // panel with the emoji board up only hides the board. Any other mix opens the panel
            // and hides gifts, so opening from the keyboard takes two taps.
            case R.id.iv_more:

                if (moreLL.getVisibility() == View.VISIBLE && !isSoftShowing() && !isEmojiBoardShow()) {
                    moreLL.setVisibility(View.GONE);
                } else if (moreLL.getVisibility() == View.GONE && isSoftShowing() && !isEmojiBoardShow()) {
                    hideSoftKeyboard(getActivity(), v);
                } else if (moreLL.getVisibility() == View.GONE && !isSoftShowing() && isEmojiBoardShow()) { // 显示了表情
                    if (rv_emoji != null) {
                        rv_emoji.setVisibility(View.GONE);
                    }
                } else {
                    moreLL.setVisibility(View.VISIBLE);
                    hideGiftList();
                }
                break;
            case R.id.iv_location:

                Intent intent = new Intent();
                intent.putExtra("MODE", 1); // 1 为选择位置，回传位置信息
                BaseActivity2 ar = ActivityRegistry.getActivity("AMAPGETLOCATIONACTIVITY");
                ar.startActivity(getActivity(), intent);
                break;
        }
    }

    private void showGiftList() {
        if (roomgiftRL == null) {
            return;
        }
        // Moving the panel to offset 0 shows it, and hideGiftList moves it down by its own height.
        // Both pass the same 150, so the two animations match.
        roomgiftRL.animatePanel(0f, 150);
        isGiftListShow = true;
    }

    final void hideGiftList() {
        if (roomgiftRL == null) {
            return;
        }
        roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), 150);
        isGiftListShow = false;
    }

    /**
     * Request code 2 ties the result to case 2 of onActivityResult, and the empty PICS list means
     * nothing is preselected.
     */
    private void choosePic() {
        Intent intent = new Intent(getActivity(), MultiImagePickActivity.class);
        intent.putExtra("COUNT", picMaxNum); // 同一时间分享的图片上线
        ArrayList<String> selectList = new ArrayList<>();
        intent.putExtra("PICS", selectList);
        intent.putExtra("from", "chat");
        startActivityForResult(intent, 2);
    }


    public void voiceMode() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // voiceMode itself changes no view; what happens after the RECORD_AUDIO grant result is
        // left to the observer.
        rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new ChatVoiceSwitchObserver(this));
    }

    private void newChat() {
        // Long.MAX_VALUE and Long.MIN_VALUE act as no-data markers: any real id is smaller than
        // the first and larger than the second until a page sets both.
        firstId = Long.MAX_VALUE;
        lastId = Long.MIN_VALUE;

        inputMode();
        createChat();
        // mMessages must already exist here, so initList has to run first.
        mMessages.clear();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnBackClick(ChatKeyboardListener listener) {
        this.chatFragmentListener = listener;
    }

    private void createChat() {
        mClient = DbManager.getInstance(getActivity().getApplication());
        // In socket mode no Smack chat is made and mChat keeps its old value, which is null for a
        // new fragment, so each sendXmpp method takes its mClient.send branch.
        if (mClient.isSocketMode()) {
            return;
        }
        // The old listener and chat are dropped before a new one is made, so a repeated createChat
        // does not leave two listeners feeding this fragment.
        if (mChatManager != null) {
            mChatManager.removeChatListener(mChatManagerListener);
        }
        if (mChat != null) {
            mChat.close();
        }
        // Without a live connection the fragment stays without mChat.
        if (mClient.connection == null) {
            return;
        }
        mChatManager = ChatManager.getInstanceFor(mClient.connection);

        mChatManager.addChatListener(mChatManagerListener);

        // mChat is assigned by the chat listener once the chat is created
        try {
            // The address is the peer id, "@" and IM_HOST. A malformed result is logged and no
            // chat is created.
            mChatManager.createChat(JidCreate.entityBareFrom(mRemoteId + "@" + ApiUrls.IM_HOST));
        } catch (XmppStringprepException e) {
            Log.e("ChatFragment", "bad chat address", e);
        }
    }

    /**
     * messageHelper must already exist; queryChat, queryNewChat and queryOrderInThem create it.
     */
    final ChatDao getChatDao() {
        if (mChatDao == null) {
            mChatDao = messageHelper.getChatTable();
        }
        return mChatDao;
    }

    private ConversationDao getConversationDao() {
        if (mConversationDao == null) {
            mConversationDao = messageHelper.getConversationTable();
        }
        return mConversationDao;
    }

    /**
     * Falls back to an avatar URL built from the peer id with no update time, and keeps it in
     * mRemoteAvatar for later calls.
     */
    final String getRemoteAvatar() {
        if (StringUtil.isEmptyOrNull(mRemoteAvatar)) {
            mRemoteAvatar = ApiUrls.getAvatarByUid(mRemoteId, null);
        }
        return mRemoteAvatar;
    }

    /**
     * Unlike the no-argument form, this falls back to the avatar stored on the given row and
     * stores nothing.
     */
    private String getRemoteAvatar(ChatTable chat) {
        if (StringUtil.isEmptyOrNull(mRemoteAvatar)) {
            return chat.remoteavatar;
        }
        return mRemoteAvatar;
    }

    /**
     * onInitViews reads this for the title, so it must be set before the views are built to show
     * at once.
     */
    public void setRemoteName(String remotename) {
        this.mRemoteName = remotename;
    }

    public void setRemoteId(String remoteid) {
        this.mRemoteId = remoteid;
    }

    private void sendText() {
        // Empty input sends nothing. The field is cleared before the send runs in the background;
        // the task takes the text with it and puts it in mSendTxt when it runs.
        String text = et_input.getText().toString();

        if (StringUtil.isEmptyOrNull(text)) {
            return;
        }
        et_input.setText("");
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendTextRunnable(this, text));
    }

    /**
     * Reads the invite fields that onCallSendInvite stored just before.
     */
    private void sendInvite() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendInviteRunnable(this));
    }

    /**
     * Reads the map picture, address and coordinates that onReceiveLocation stored just before.
     */
    private void sendLocation() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendLocationRunnable(this));
    }

    /**
     * informType and recentItemId are read when the task runs, not when it is queued.
     */
    final void sendInform() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendInformRunnable(this));
    }

    final void sendVoice(String filepath, long interval) {
        // a voice message is never view-once
        mReviewCount = -1;
        sendFile(2, filepath, interval);
    }

    /**
     * Leaves mReviewCount as onActivityResult set it, so the picker's view-once choice applies to
     * each picture of that pick.
     */
    private void sendPic(String filepath) {
        sendFile(1, filepath, 0);
    }

    private void sendFile(int type, String filepath, long interval) {
        // The task takes type, path and interval with it and puts them in mType, mFilePath and
        // mInterval when it runs, so a send made meanwhile doesn't change them under it.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendFileRunnable(this, type, filepath, interval));

    }

    /**
     * Unlike sendFile, the gift data go into fields on the calling thread, and sendXmppGift reads
     * them when the task runs.
     */
    public void sendGift(String id, String giftName, String coins, String smallpicture) {
        mType = 3;
        mGiftId = id;
        mGiftName = giftName;
        mGiftCount = coins;
        mGiftPic = smallpicture;
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new SendGiftRunnable(this));

    }

    /**
     * Type 0 resends text, 1 and 2 a file, 3 a gift and 4 an invite. Any other type queues
     * nothing, though mOperateChat is still replaced.
     */
    final void resendMessage(ChatTable chat) {
        mOperateChat = chat;
        switch (chat.type) {
            case 0:
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                mExecutorService.submit(new ResendTextRunnable(this));

                break;
            case 1:
            case 2:
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                mExecutorService.submit(new ResendFileRunnable(this));
                break;
            case 3:
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                mExecutorService.submit(new ChatGiftSendTask(this));
                break;
            case 4:
                if (mExecutorService == null) {
                    mExecutorService = Executors.newCachedThreadPool();
                }
                mExecutorService.submit(new ResendInviteRunnable(this));
                break;
        }
    }

    private void queryRmoteUser() {

        // A single chat first asks for the peer's profile and loads history only once
        // onRemoteUserInfo accepts it. A group sets the adapter avatars from what is already known
        // and loads history at once.
        switch (mChatGroupType) {
            case 0: // 单人聊天查询个人信息
                if (userHelper == null) {
                    userHelper = new PushRegistrar(getActivity().getApplication());
                }
                userHelper.queryUserInfo(mRemoteId);
                break;
            case 1:
                if (mAdapter != null) {
                    mAdapter.setActivity(getActivity());
                    mAdapter.setRemoteAvatar(mRemoteAvatar);

                    UserCache sc = mSelfInfo;
                    mAdapter.setSelfAvatar(ApiUrls.getAvatarByUid(sc.userid, sc.update_avatar_time));
                }
                queryChat();
                break;
        }
    }

    public void queryChat() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageDataManager(getActivity().getApplication());
        }
        // messageHelper is made before the task is submitted, so it exists by the time the task
        // runs.
        mExecutorService.submit(new QueryChatTask(this));
    }

    public void queryNewChat() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageDataManager(getActivity().getApplication());
        }
        mExecutorService.submit(new ChatQueryTask(this));
    }

    /**
     * Sorts in place with TimeComparator and returns the same list, so callers can ignore the
     * return value.
     */
    private ArrayList<ChatTable> sortMessages(ArrayList<ChatTable> list) {
        Collections.sort(list, new TimeComparator());
        return list;
    }

    /**
     * 更新 会话界面
     *
     * @param chat
     */
    private void upDateConversation(ChatTable chat) {
        // The row goes into a field on the main thread and is then read by the queued task. With
        // the single worker thread, that task runs after any send already queued.
        getChatMessage = chat;
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.submit(new ChatConversationUpdateTask(this));
    }

    // 更新 会话界面
    final void upDateConversationThread(ChatTable chat) {
        // Reloads the stored conversation by peer id or group id, first inserting an empty row
        // when none exists so the row has an id. It then overwrites the row with the latest
        // message and sets unreadcount to 0. groupid and groupname copy remoteid and remotename
        // for both chat kinds, so for group "g7" the row gets remoteid and groupid "g7".
        getChatMessage = chat;

        switch (mChatGroupType) {
            case 0: // 单人聊天
                mConversation = getConversationDao().getConversationByRemoteId(mRemoteId);
                break;
            case 1: // 群组聊天
                mConversation = getConversationDao().getConversationByGroupId(mRemoteId);
                break;
        }

        if (mConversation == null) {
            mConversation = new Conversation();
            long rowid = getConversationDao().insertConversation(mConversation);
            mConversation.id = rowid;
        }

        mConversation.remoteavatar = getRemoteAvatar(getChatMessage);
        mConversation.remotename = mRemoteName;
        mConversation.remoteid = mRemoteId;
        mConversation.unreadcount = 0;
        mConversation.type = getChatMessage.type;
        mConversation.time = getChatMessage.time;
        mConversation.file = getChatMessage.file;
        mConversation.latlng = getChatMessage.latlng;
        mConversation.text = getChatMessage.text;

        mConversation.groupid = mConversation.remoteid;
        mConversation.conver_type = mChatGroupType;
        mConversation.groupname = mConversation.remotename;

        getConversationDao().updateConversation(mConversation);
    }

    /**
     * The save runs on its own thread, while the row redraws at once from the object already
     * changed in memory.
     */
    private void updateChat(ChatTable msg, int itemPosition) {
        new Thread(new ChatTableSaveTask(this,msg)).start();

        if (mAdapter != null) {
            mAdapter.notifyItemChanged(itemPosition);
        }
    }

    /**
     * Sends only on the socket path; with a Smack chat it returns false and sends nothing. The
     * message carries the sender's info, an empty body and an inform element with recentItemId and
     * informType. Any exception from the send becomes false.
     */
    final boolean sendXmppInform() {
        boolean sendResult = true;
        if (mChat != null) {
            return false;
        } else {
            ChatMessage xmppmessage = new ChatMessage();
            ChatBody xmppbody = new ChatBody();
            UserInfoElement xmppUser = new UserInfoElement();
            xmppUser.setAvatar(mSelfInfo.update_avatar_time);
            xmppUser.setName(mSelfInfo.nickname);
            xmppUser.setUserId(mSelfInfo.userid);

            xmppmessage.userinfo = xmppUser;
            xmppmessage.body = xmppbody;

            InformInfoElement xmppinform = new InformInfoElement();
            xmppinform.setPicScreenshotId(recentItemId);
            xmppinform.setInformId(informType);
            xmppmessage.informinfo = xmppinform;

            switch (mChatGroupType) {
                case 0:
                    xmppmessage.setToUserId(mRemoteId);
                    break;
                case 1:
                    xmppmessage.setToGroupId(mRemoteId);
                    break;
            }
            try {
                mClient.send(xmppmessage.toString());
            } catch (Exception e) {
                sendResult = false;
            }
        }
        return sendResult;
    }

    /**
     * Like sendXmppInform, this works only on the socket path. The invite element carries the
     * ticket, invite type, valied and room number from the fields set by onCallSendInvite.
     */
    final boolean sendXmppInvite() {
        boolean sendResult = true;
        if (mChat != null) {
            return false;
        } else {
            ChatMessage xmppmessage = new ChatMessage();
            ChatBody xmppbody = new ChatBody();
            xmppbody.content = mSendTxt;
            UserInfoElement xmppUser = new UserInfoElement();
            xmppUser.setAvatar(mSelfInfo.update_avatar_time);
            xmppUser.setName(mSelfInfo.nickname);
            xmppUser.setUserId(mSelfInfo.userid);

            xmppmessage.userinfo = xmppUser;
            xmppmessage.body = xmppbody;

            Invite1v1InfoElement xmppinvite = new Invite1v1InfoElement();
            xmppinvite.setTicketId(mTicketId);
            xmppinvite.setInviteType(mInviteType);
            xmppinvite.setValied(mValied);
            xmppinvite.setRoomNumber(mRoomNumber);

            xmppmessage.inviteinfo = xmppinvite;

            switch (mChatGroupType) {
                case 0:
                    xmppmessage.setToUserId(mRemoteId);
                    break;
                case 1:
                    xmppmessage.setToGroupId(mRemoteId);
                    break;
            }
            try {
                mClient.send(xmppmessage.toString());
            } catch (Exception e) {
                sendResult = false;
            }
        }
        return sendResult;
    }

    /**
     * With a chat, the body is added with an empty language tag and the user element carries only
     * avatar and name. The socket form also carries the user id and the recipient chosen by chat
     * type. Either way a thrown exception becomes false.
     */
    final boolean sendXmppTxt() {
        boolean sendResult = true;
        if (mChat != null) {
            Message xmppmessage = new Message();
            xmppmessage.addBody("", mSendTxt);
            UserInfoElement xmppUser = new UserInfoElement();
            xmppUser.setAvatar(mSelfInfo.update_avatar_time);
            xmppUser.setName(mSelfInfo.nickname);
            xmppmessage.addExtension(xmppUser);

            try {
                mChat.sendMessage(xmppmessage);
            } catch (Exception e) {
                sendResult = false;
            }
        } else {
            ChatMessage xmppmessage = new ChatMessage();
            ChatBody xmppbody = new ChatBody();
            xmppbody.content = mSendTxt;
            UserInfoElement xmppUser = new UserInfoElement();
            xmppUser.setAvatar(mSelfInfo.update_avatar_time);
            xmppUser.setName(mSelfInfo.nickname);
            xmppUser.setUserId(mSelfInfo.userid);

            xmppmessage.userinfo = xmppUser;
            xmppmessage.body = xmppbody;

            switch (mChatGroupType) {
                case 0:
                    xmppmessage.setToUserId(mRemoteId);
                    break;
                case 1:
                    xmppmessage.setToGroupId(mRemoteId);
                    break;
            }
            try {
                mClient.send(xmppmessage.toString());
            } catch (Exception e) {
                sendResult = false;
            }
        }
        return sendResult;
    }

    /**
     * Uploads before sending: first to OSS under fileRename, and if that fails through upLoadFile,
     * whose non-null response supplies the URL. The OSS URL is domain, "/", dir and fileRename
     * joined, so domain D, dir "chat/" and name "7_1.jpg" give "D/chat/7_1.jpg". If both uploads
     * fail, nothing is sent and false is returned.
     */
    final boolean sendXmppFile() {
        boolean sendResult = true;
        if (fileUpLoadHelper == null) {
            fileUpLoadHelper = new FileUpLoadHelper(getActivity().getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getActivity().getApplication());
        }
        boolean result = fileUpLoadHelper.uploadToOss((BaseActivity) getActivity(), mFilePath, ossCache, fileRename);
        String url = null;
        if (!result) {
            UpLoadFileResponse uploadFileResponse = upLoadFile(mFilePath);
            if (uploadFileResponse == null) {
                result = false;
            } else {
                result = true;
                url = uploadFileResponse.url;
            }
        } else {
            url = ossCache.upload_file_aliyun_oss_domain + "/" + ossCache.upload_file_aliyun_filedir + fileRename;
        }

        if (result) {
            if (mChat != null) {
                Message xmppmessage = new Message();
                UserInfoElement xmppUser = new UserInfoElement();
                xmppUser.setAvatar(mSelfInfo.update_avatar_time);
                xmppUser.setName(mSelfInfo.nickname);
                xmppmessage.addExtension(xmppUser);
                FileInfoElement xmppFile = new FileInfoElement();
                xmppFile.setType(mType);
                xmppFile.setTime(mInterval);
                xmppFile.setFilename(url);
                xmppFile.setReviewCount(mReviewCount); //照片/语音阅后即焚时间（1为阅后即焚），默认为-1
                xmppFile.setPicId(selfItemId);
                xmppmessage.addExtension(xmppFile);
                try {
                    mChat.sendMessage(xmppmessage);
                } catch (Exception e) {
                    sendResult = false;
                }

            } else {
                ChatMessage xmppmessage = new ChatMessage();
                ChatBody xmppbody = new ChatBody();
                xmppbody.content = mSendTxt;
                UserInfoElement xmppUser = new UserInfoElement();
                xmppUser.setAvatar(mSelfInfo.update_avatar_time);
                xmppUser.setName(mSelfInfo.nickname);
                xmppUser.setUserId(mSelfInfo.userid);

                xmppmessage.userinfo = xmppUser;
                FileInfoElement xmppFile = new FileInfoElement();
                xmppFile.setType(mType);
                xmppFile.setTime(mInterval);
                xmppFile.setFilename(url);
                xmppFile.setReviewCount(mReviewCount); //照片/语音阅后即焚时间（1为阅后即焚），默认为-1
                xmppFile.setPicId(selfItemId);

                xmppmessage.fileinfo = xmppFile;

                switch (mChatGroupType) {
                    case 0:
                        xmppmessage.setToUserId(mRemoteId);
                        break;
                    case 1:
                        xmppmessage.setToGroupId(mRemoteId);
                        break;
                }
                try {
                    mClient.send(xmppmessage.toString());
                } catch (Exception e) {
                    sendResult = false;
                }
            }
        } else {
            sendResult = false;
        }
        return sendResult;
    }

    /**
     * The chat form sets mType on the gift element; the socket form sends the gift fields without
     * it. Any send exception becomes false.
     */
    final boolean sendXmppGift() {
        boolean sendResult = true;
        if (mChat != null) {
            Message xmppmessage = new Message();
            UserInfoElement xmppUser = new UserInfoElement();
            xmppUser.setAvatar(mSelfInfo.update_avatar_time);
            xmppUser.setName(mSelfInfo.nickname);
            xmppmessage.addExtension(xmppUser);
            GiftInfoElement xmppgift = new GiftInfoElement();
            xmppgift.setGiftPic(mGiftPic);
            xmppgift.setGiftName(mGiftName);
            xmppgift.setGiftCount(mGiftCount);
            xmppgift.setGiftId(mGiftId);
            xmppgift.setType(mType);
            xmppmessage.addExtension(xmppgift);
            try {
                mChat.sendMessage(xmppmessage);
            } catch (Exception e) {
                sendResult = false;
            }
        } else {
            ChatMessage xmppmessage = new ChatMessage();
            ChatBody xmppbody = new ChatBody();
            xmppbody.content = mSendTxt;
            UserInfoElement xmppUser = new UserInfoElement();
            xmppUser.setAvatar(mSelfInfo.update_avatar_time);
            xmppUser.setName(mSelfInfo.nickname);
            xmppUser.setUserId(mSelfInfo.userid);

            xmppmessage.userinfo = xmppUser;

            GiftInfoElement xmppgift = new GiftInfoElement();
            xmppgift.setGiftPic(mGiftPic);
            xmppgift.setGiftName(mGiftName);
            xmppgift.setGiftCount(mGiftCount);
            xmppgift.setGiftId(mGiftId);

            xmppmessage.giftinfo = xmppgift;
            switch (mChatGroupType) {
                case 0:
                    xmppmessage.setToUserId(mRemoteId);
                    break;
                case 1:
                    xmppmessage.setToGroupId(mRemoteId);
                    break;
            }
            try {
                mClient.send(xmppmessage.toString());
            } catch (Exception e) {
                sendResult = false;
            }
        }
        return sendResult;
    }

    /**
     * Only the socket path sends locations; with a chat this returns false. A fresh fileRename is
     * built for each send, and the map picture is uploaded with the same OSS-then-fallback order
     * as sendXmppFile. The address goes into both the body and the location element.
     */
    final boolean sendXmppLocation() {
        boolean sendResult = true;

        if (mChat != null) {
            return false;
        } else {
            if (fileUpLoadHelper == null) {
                fileUpLoadHelper = new FileUpLoadHelper(getActivity().getApplication());
            }
            if (ossCache == null) {
                ossCache = OssCache.getCache(getActivity().getApplication());
            }
            fileRename = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".jpg";
            boolean result = fileUpLoadHelper.uploadToOss((BaseActivity) getActivity(), mMapPicPath, ossCache, fileRename);
            String url = null;
            if (!result) {
                UpLoadFileResponse uploadFileResponse = upLoadFile(mMapPicPath);
                if (uploadFileResponse == null) {
                    result = false;
                } else {
                    result = true;
                    url = uploadFileResponse.url;
                }
            } else {
                url = ossCache.upload_file_aliyun_oss_domain + "/" + ossCache.upload_file_aliyun_filedir + fileRename;
            }

            if (result) {
                ChatMessage xmppmessage = new ChatMessage();
                ChatBody xmppbody = new ChatBody();
                xmppbody.content = mLocationTxt;
                UserInfoElement xmppUser = new UserInfoElement();
                xmppUser.setAvatar(mSelfInfo.update_avatar_time);
                xmppUser.setName(mSelfInfo.nickname);
                xmppUser.setUserId(mSelfInfo.userid);

                xmppmessage.userinfo = xmppUser;
                xmppmessage.body = xmppbody;

                LocationInfoElement xmploc = new LocationInfoElement();
                xmploc.setAddress(mLocationTxt);
                xmploc.setLat(String.valueOf(mLocationLat));
                xmploc.setLng(String.valueOf(mLocationLng));
                xmploc.setPicPath(url);

                xmppmessage.locationinfo = xmploc;
                switch (mChatGroupType) {
                    case 0:
                        xmppmessage.setToUserId(mRemoteId);
                        break;
                    case 1:
                        xmppmessage.setToGroupId(mRemoteId);
                        break;
                }
                try {
                    mClient.send(xmppmessage.toString());
                } catch (Exception e) {
                    sendResult = false;
                }

            } else {
                sendResult = false;
            }
        }
        return sendResult;
    }

    /**
     * A null response means the fallback upload failed, and both callers treat it that way.
     */
    private UpLoadFileResponse upLoadFile(String filepath) {
        if (fileUpLoadHelper == null) {
            fileUpLoadHelper = new FileUpLoadHelper(getActivity().getApplication());
        }
        UpLoadFileResponse uploadresponse = fileUpLoadHelper.upload(filepath);
        return uploadresponse;
    }

    /**
     * The isReleased guard makes repeated calls do the work once. shutdownNow drops any send or
     * query still queued, and the chat listener is removed and the chat closed.
     */
    public void release() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        editParentView.release();
        MediaPlayerUtil.getInstance().setListener(null);
        EventBus.getDefault().unregister(this);
        if (mExecutorService != null) {
            mExecutorService.shutdown();// 请求关闭线程，不再接收新任务。当当前所有任务完成时，线程会自动终止。
            mExecutorService.shutdownNow();//请求关闭线程，取消所有未执行任务并试图停止所有正在执行的活动任务
        }
        if (mChatManager != null) {
            mChatManager.removeChatListener(mChatManagerListener);
        }
        if (mChat != null) {
            mChat.close();
        }
    }

    /**
     * Stops playback so a voice message does not keep playing while the screen is not in front.
     */
    @Override
    public void onPause() {
        MediaPlayerUtil.getInstance().stop();
        super.onPause();
    }

    /**
     * Releases together with the view, since the subscribers and listeners update views that go
     * away here.
     */
    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }

    /**
     * The gift panel and the screenshot listener are released only when the fragment itself is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (roomgiftRL != null) {
            roomgiftRL.release();
        }
        if (mScreenShot != null) {
            mScreenShot.unregister();
        }
    }

    final String getScreenshotHint(String name) {
        String hintMsg = "";
        // An empty name or the stock picture label gives hint 1 followed by hint 4; any other name
        // gives hints 1 to 4 joined in order.
        if (TextUtils.isEmpty(name) || name.equals(getResources().getString(R.string.module_smack_pic))) {
            hintMsg = getResources().getString(R.string.screen_shot_hint_1) + getResources().getString(R.string.screen_shot_hint_4);
        } else {
            hintMsg = getResources().getString(R.string.screen_shot_hint_1) + getResources().getString(R.string.screen_shot_hint_2) + getResources().getString(R.string.screen_shot_hint_3) + getResources().getString(R.string.screen_shot_hint_4);
        }
        return hintMsg;
    }

    final void unregistScreenshotListener() {
        if (mScreenShot != null) {
            mScreenShot.unregister();
        }
    }

    /**
     * The receiver is given the row and its position so it can act on that message later.
     */
    private void registScreenshotListener(ChatTable chat, int position) {
        mScreenShot.register(getActivity(), new ScreenshotReceiver(this, chat, position));
    }

    public void setChatGroupType(int chatGroupType) {
        mChatGroupType = chatGroupType;
    }

    /**
     * The host listener may handle the keyboard height itself by returning true, and then the
     * bottom margin is left alone. The list jumps to the last row only if at most two rows sit
     * below the last visible one: with 20 rows, row 17 visible gives 19 - 17 = 2 and scrolls,
     * while row 16 gives 3 and does not.
     */
    final void setEditLLBottom(int height) {
        boolean continueDeal = true;

        if (chatFragmentListener != null) {
            continueDeal = !chatFragmentListener.onKeyboardShow(height);
        }

        if (continueDeal) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLL.getLayoutParams();
            lp.bottomMargin = height;
            bottomLL.setLayoutParams(lp);
        }
        if (mMessages.size()-1-rv_list.getLastVisiblePosition()<=2) {
            rv_list.scrollToPositionWithOffset(mMessages.size() - 1, 0);
        }
    }

    private void initList() {
        // mMessages is created here and handed to the adapter, so from now on both share the same
        // list.
        mMessages = new ArrayList<>();
        emojiInfos = new PlistQqEmojiInfo().getEmojiHashCache(getActivity());
        mAdapter = new MessageAdapter(getActivity(), mMessages, emojiInfos);
        mAdapter.setChatItemListener(new ChatResendListener(this));
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(mAdapter);
    }

    private void initEmojiList() {
        if (rv_emoji == null) {
            return;
        }
        mEmojiList = new PlistQqEmojiInfo().getEmojiListCache(getActivity());
        mEmojiAdapter = new ChatEmojiAdapter(getActivity(), mEmojiList);
        mEmojiAdapter.setEmojiItemListener(new ChatEmojiListener(this));
        // Six emoji per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        rv_emoji.setLayoutManager(gridLayoutManager);
        rv_emoji.setAdapter(mEmojiAdapter);
    }

    /**
     * 聊天摄像头
     */
    public void takeCamera() {
        // The CAMERA grant result goes to TakePhotoObserver; nothing else happens here.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request("android.permission.CAMERA").subscribe(new TakePhotoObserver(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The view-once flag applies to every picture of this pick. mPhotos is cleared
                    // and refilled with the new paths, and each path is also sent at once.
                    isReviewOnce = data.getBooleanExtra("isreviewonce",false);
                    if(isReviewOnce){
                        mReviewCount=1;
                    }else{
                        mReviewCount=-1;

                    }
                    ArrayList<String> addList = data.getStringArrayListExtra("PICS");
                    mPhotos.clear();
                    if (addList != null && addList.size() != 0) {
                        for (String path : addList) {
                            mPhotos.add(new PhotoDataItem(path));
                            sendPic(path);
                        }
                    }
                    break;
                case 3:
                    // Request 3 sends the photo path held in mTakePhoto, never view-once.
                    mReviewCount = -1;
                    sendPic(mTakePhoto);
                    break;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenShotRegistEvent(ScreenShotRegistEvent event) {
        // The event's position must still be valid in mMessages. The countdown runs on its own
        // thread.
        ChatTable chatMessage = mMessages.get(event.itemPosition);

        registScreenshotListener(chatMessage, event.itemPosition);

        Thread countdownThread = new Thread(new ScreenshotCountdownRunnable(this));
        countdownThread.start();
    }

    /**
     * Runs on a background thread; only messages for the open peer or group trigger a reload of
     * new messages.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNewXmppMessage(NewXmppMessageEvent event) {
        if (mRemoteId.equals(event.remoteid)) {
            queryNewChat();
        }
    }
    /**
     * Latest view-once choice from the picker, set in onActivityResult.
     */
    private boolean isReviewOnce =false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicReviewCountChanged(PicReviewCountItem event) {
        // The new count is written into the row in memory, then updateChat saves and redraws it.
        ChatTable chatMessage = mMessages.get(event.itemPosition);
        chatMessage.reviewcount=event.reviewCount;
        updateChat(chatMessage, event.itemPosition);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatClearEvent(ChatClearEvent event) {
        // The list is emptied at once, while the stored history is deleted on a separate thread.
        mMessages.clear();

        Thread deleteHistoryThread = new Thread(new ChatConversationDeleteTask(this));
        deleteHistoryThread.start();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserChatData data) {
        // Handles an older page. It is sorted oldest first; its first id becomes firstId, and its
        // last row sets lastId and becomes the conversation's latest message. The page then goes
        // in front of the list. Scrolling to the page's last row keeps the reader near the old
        // top, so 15 rows gives position 14. finishRefresh ends the pull in every case.
        ArrayList<ChatTable> list = data.list;
        if (ListUtil.isEmptyOrNull(list)) {
            scrollPosition = -1;
        } else {
            sortMessages(list);
            firstId = list.get(0).id;
            ChatTable lastChat = list.get(list.size() - 1);
            lastId = lastChat.id;
            upDateConversation(lastChat);
            mMessages.addAll(0, list);
            scrollPosition = list.size() - 1;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (scrollPosition >= 0) {
            rv_list.scrollToPositionWithOffset(scrollPosition, 0);
        }
        pullView.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserNewChatData data) {
        // Appends newer messages and moves lastId to the newest; an empty result only refreshes.
        // The view follows to the end only when the reader was within two rows of it, the same
        // rule as setEditLLBottom.
        ArrayList<ChatTable> list = data.list;
        if (!ListUtil.isEmptyOrNull(list)) {
            ChatTable lastChat = list.get(list.size() - 1);
            lastId = lastChat.id;
            upDateConversation(lastChat);
            mMessages.addAll(list);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mMessages.size() - 1 - rv_list.getLastVisiblePosition() <= 2) {
            rv_list.scrollToPositionWithOffset(mMessages.size() - 1, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileReceived(FileReceiveEvent event) {
        // Only files from the current peer refresh the list, and then the whole list is redrawn.
        if (event.userid.equals(mRemoteId)) { // 接收到的是 当前聊天界面的文件
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteUserInfo(OtherUserData data) {
        // Profiles of other users are ignored. A peer who fails CheckHelper.checkUser closes the
        // screen. Otherwise the name, distance and an avatar URL built from the id and update time
        // are applied, and history loading starts here for single chats.
        if (mRemoteId.equals(data.userid)) {
            mRemoteInfo = data.user;
            CheckResult res = CheckHelper.checkUser(mRemoteInfo);
            if (!res.canChat) {
                showToastLong(res.reason);
                if (chatFragmentListener != null) {
                    chatFragmentListener.onBack();
                }
                return;
            }
            mRemoteName = data.user.nickname;
            if (!StringUtil.isEmptyOrNull(mRemoteName)) {
                tv_title.setText(mRemoteName);
            }

            mDistance=data.user.getFormatDistance1();
            if(tv_chat_top_distance!=null&&!StringUtil.isEmptyOrNull(mDistance)){
                tv_chat_top_distance.setText(mDistance);
            }

            mRemoteAvatar = ApiUrls.getAvatarByUid(mRemoteId, data.user.update_avatar_time);

            if (mAdapter != null) {
                mAdapter.setActivity(getActivity());
                mAdapter.setRemoteAvatar(mRemoteAvatar);

                UserCache sc = mSelfInfo;
                mAdapter.setSelfAvatar(ApiUrls.getAvatarByUid(sc.userid, sc.update_avatar_time));
            }
            queryChat();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyItemEvent(final NotifyItemEvent event) {
        mAdapter.notifyItemChanged(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItemEvent(final UpdateItemEvent event) {
        // A null message is ignored. The stored row with the same id is replaced at its index and
        // redrawn, and the list scrolls there; with no match nothing changes.
        ChatTable chatMessage = event.chatMessage;
        if (chatMessage == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mMessages.size(); i++) {
            ChatTable msg = mMessages.get(i);
            if (msg.id == chatMessage.id) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            mMessages.remove(position);
            mMessages.add(position, chatMessage);
            mAdapter.notifyItemChanged(position);

            rv_list.scrollToPosition(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketChecked(TicketCheckData data) {
        // A failed check marks the matching message with valied "0" and saves it. A passed check
        // opens the live room with the room number and this peer.
        if (!data.success) {
            for (int i = 0; i < mMessages.size(); i++) {
                ChatTable msg = mMessages.get(i);
                if (msg.id == data.chat_id) {
                    msg.valied = "0";
                    updateChat(msg, i);
                    break;
                }
            }
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", data.roomnumber);
        intent.putExtra("ROOMQUICKSKIP", false);
        intent.putExtra("REMOTEUSER", mRemoteId);
        intent.putExtra("MODE2", 6);
        WatchLiveActivity.startFrom(getActivity(), intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallSendInvite(SendInviteData data) {
        // Events without a ticket id are ignored, and the invite fields keep their old values.
        if (StringUtil.isEmptyOrNull(data.ticketid)) {
            return;
        }
        mTicketId = data.ticketid;
        mRoomNumber = data.roomnumber;
        mValied = data.valied;
        mInviteType = data.invite_type;

        sendInvite();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(AMapLocationEvent event) {
        // Coordinates are turned into strings here because sendXmppLocation hands them to the
        // location element as strings.
        mMapPicPath = event.picPath;
        mLocationTxt = event.adress;
        mLocationLat = String.valueOf(event.latLng.latitude);
        mLocationLng = String.valueOf(event.latLng.longitude);

        sendLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderInfoResult(ChatOrderInfoData data) {
        if (orderView == null) {
            return;
        }
        // Only results for this peer apply, and a null order hides the bar.
        if (data.remoteuserid.equals(mRemoteId)) {
            mOrderInfo = data.orderInfo;
            if (mOrderInfo == null) {
                orderView.hide();
            } else {
                orderView.setOrderInfo(mOrderInfo);
            }
        }
    }

    /**
     * Runs off the main thread and only asks for the order again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onOrderRefresh(ChatOrderRefData data) {
        queryOrderInThem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusResult(OrderConfirmData data) {
        if (orderView == null) {
            return;
        }
        if (mOrderInfo == null) {
            return;
        }
        // For this order, step 0 sets status "3" and redraws the bar. Step 1 hides the bar, opens
        // the order detail page, forgets the order and queries again. Any step for this order then
        // sends an inform with type "1".
        if (data.orderid.equals(mOrderInfo.orderid)) {
            if (data.step == 0) {
                mOrderInfo.status = "3";
                orderView.setOrderInfo(mOrderInfo);
            } else if (data.step == 1) {
                orderView.hide();
                Intent intent = new Intent();
                intent.putExtra("URL", ApiUrls.BASE_URL
                        + ApiUrls.getOrderDetailUrl(mSelfInfo.token, mOrderInfo.orderid));
                H5SingleActivity.startFrom(getActivity(), intent);
                mOrderInfo = null;
                queryOrderInThem();
            }
            informType = "1";
            sendInform();
        }
    }
}
