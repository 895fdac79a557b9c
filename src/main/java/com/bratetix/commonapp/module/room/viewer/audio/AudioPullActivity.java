/*
 * Runs the viewer's side of a voice room: socket callbacks arrive off the main thread, update the
 * seat control and panels through runOnUiThread, and the seat data decides whether the user's own
 * audio is published. The base room activity's hooks find the views, wire one listener object per
 * panel back to this activity, and connect the socket last. A single-thread executor serializes
 * background work (the background load, fly-message items and the RTC publish, join and stop
 * tasks), so those tasks run one at a time in submission order. voicing (the user's mic switch)
 * and speaking (the last speaking state sent to the room) are both reset whenever publishing
 * stops.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.event.SendInviteData;
import com.bratetix.commonapp.module.room.anchor.audio.BitmapData;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.dialog.game.GameListCallback;
import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.audio.dialog.MicManageDialog;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;
import com.bratetix.commonapp.module.room.extra.audio.userview.OrderUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.SecretUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.ShouHuModeView;
import com.bratetix.commonapp.module.room.extra.audio.userview.VoiceMarryView;
import com.bratetix.commonapp.module.room.extra.audio.userview.control.AudioRoomMicControl;
import com.bratetix.commonapp.module.room.extra.audio.userview.control.SecretTimeData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;
import com.bratetix.commonapp.module.room.popup.AdminManageDialog;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;
import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;
import com.bratetix.commonapp.module.room.popup.mic.ShangMaiConfirmTip;
import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaDialog;
import com.bratetix.commonapp.widget.view.edit.KeyboardHeightObserver;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.redpack.ServiceRedPackFramLayout;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.commonbase.config.ParamKeys;
import com.bratetix.commonapp.util.NumberUtil;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PrivateMsg;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomSettingInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.VoiceTypeInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.ZhuChiInfo;
import com.bratetix.rtcowt.OWTPublisher;
import com.bratetix.rtcowt.RtcClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * The voice room as a viewer sees it: the seats of the room's type (AudioRoomMicControl over the
 * five seat views), the room socket (members, chat, gifts, red packets, fly messages, seats, the
 * marry game), the viewer's own voice while seated (RTC), and the room's panels. A page opened
 * from the room (ISFROMROOM) floats the room in a small window until the room is back.
 * <p>
 * The room callbacks come on the socket's thread; what they show is posted to the main thread.
 */
public class AudioPullActivity extends RoomActivity {

    /**
     * A voice level above this counts as speaking.
     */
    private static final double VOICE_LEVEL = 0.1;
    /**
     * MODE2 of a 1v1 secret room opened from a chat.
     */
    static final int MODE_SECRET = 6;

    /**
     * Main-thread handler handed to the volume observer; its pending posts are dropped in
     * onDestroy.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so the RTC publish, join and stop tasks run strictly in the order
     * checkRtc queues them; it is shut down in onDestroy after the last stop task is queued.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Read in onGetIntent; updateBalance replaces it with the saved cache, so later reads see the
     * new balance.
     */
    UserCache mUserInfo;
    /**
     * Created in onInitViews; useViewControl and isOnMic treat null as not ready.
     */
    AudioRoomMicControl voiceUserViewControl;
    AudioAUserView audioUserView;
    OrderUserView orderUserView;
    ShouHuModeView shouHuModeView;
    VoiceMarryView voiceMarryView;
    SecretUserView secretUserView;
    MixUserListView mixuserListView;
    RoomBottomIconView bottomIconView;
    RoomEditView roomEditView;
    RoomMsgRL roomMsgRL;
    RoomGiftRL roomgiftRL;
    RoomWebRL roomWebRL;
    LuxGiftView luxGiftView;
    MoreFunctionDialog mRoomFunctionDialog;
    KeyboardHeightObserver keyboardHeightObserver;
    /**
     * Cleared when publishing stops; muteSelf and unMuteSelf change its volume only when it is
     * non-null.
     */
    OWTPublisher mPublisher;
    MusicPlayItem mPlayIngMusicBG;
    /**
     * Shared with loadBGfromFile, which reuses this object for a downloaded background.
     */
    BitmapData bitmapData;
    String hbUid;
    /**
     * Duration in milliseconds of the gift panel and room-view slide animations.
     */
    long viewAniTime = 300;
    /**
     * True from the moment publishing is queued until the stop task is queued; it keeps checkRtc
     * and onDestroy from starting or stopping twice.
     */
    boolean isRtcOn;
    boolean isSelfXiaMai;
    /**
     * Starts true; doneTransViewDown sets it true again once the vertical slide returns to 0.
     */
    boolean hasTransViewDown = true;
    boolean hasTransGameRight;
    boolean hasTransViewRight;

    private ImageView iv_bg;
    private View roomViewsRL;
    private TextView tv_room_title;
    private TextView tv_roomtype;
    private TextView tv_secret_time;
    private ImageView iv_order_edit;
    private TextView tv_order_list;
    private MicWaitUserRL micWaitUserRL;
    private UserCardRL userCardRL;
    private FloatAdvFL floatAdvFL;
    private AdminUserRL adminUserRL;
    private BlackUserRL blackUserRL;
    private FaHongBaoRL faHongBaoRL;
    private RedPackFramLayout redPackView;
    private ServiceRedPackFramLayout serviceRedPackView;
    private NormalFlyMsgView flyMsgView;

    private MicManageDialog micManageDialog;
    private MaiWeiManageDialog maiWeiManageDialog;
    private XiaMaiConfirmTip xiaMaiConfirmTip;
    private ShangMaiConfirmTip shangMaiConfirmTip;
    private AdminManageDialog adminManageDialog;
    private HongBaoQiangTipDialog hongBaoTipDialog;
    private EmojiSvgaDialog emojiSvgaDialog;
    private GameSelectDialog gameSelectDialog;
    private AudioVolumeObserver volumeObserver;

    /**
     * The user's own mic switch: unMuteSelf sets it, and muteSelf and a stop of publishing clear
     * it.
     */
    private boolean voicing;
    /**
     * The speaking state last sent to the room, so onSelfVolumnChange sends only changes.
     */
    private boolean speaking;
    /**
     * Lets the back key close the gift panel before anything else.
     */
    private boolean giftPanelShown;
    /**
     * The latest wait list from onMicStatusChange; null until the first seat message.
     */
    private ArrayList<MicStatusInfo.User> waitUsers;
    /** A 1v1 secret room from a chat (MODE2 6) and the chat's other user (REMOTEUSER). */
    private boolean isSecretRoom;
    private String mRemoteUser;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // Read once here; updateBalance is the only place below that replaces it.
        mUserInfo = UserCache.getInstance().getCache();
        // A missing MODE2 reads as 0, so the room opens as a normal voice room.
        isSecretRoom = intent.getIntExtra("MODE2", 0) == MODE_SECRET;
        mRemoteUser = intent.getStringExtra("REMOTEUSER");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_pull);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_bg = findViewById(R.id.iv_bg);
        roomViewsRL = findViewById(R.id.roomViewsRL);
        tv_room_title = findViewById(R.id.tv_room_title);
        tv_roomtype = findViewById(R.id.tv_roomtype);
        tv_secret_time = findViewById(R.id.tv_secret_time);
        iv_order_edit = findViewById(R.id.iv_order_edit);
        tv_order_list = findViewById(R.id.tv_order_list);
        audioUserView = findViewById(R.id.audioUserView);
        orderUserView = findViewById(R.id.orderUserView);
        shouHuModeView = findViewById(R.id.shouHuModeView);
        voiceMarryView = findViewById(R.id.voiceMarryView);
        secretUserView = findViewById(R.id.secretUserView);
        bottomIconView = findViewById(R.id.bottomIconView);
        roomEditView = findViewById(R.id.roomEditView);
        roomMsgRL = findViewById(R.id.roomMsgRL);
        roomWebRL = findViewById(R.id.roomWebRL);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        mixuserListView = findViewById(R.id.mixuserListView);
        luxGiftView = findViewById(R.id.luxGiftView);
        micWaitUserRL = findViewById(R.id.micWaitUserRL);
        userCardRL = findViewById(R.id.userCardRL);
        floatAdvFL = findViewById(R.id.floatAdvFL);
        adminUserRL = findViewById(R.id.adminUserRL);
        blackUserRL = findViewById(R.id.blackUserRL);
        faHongBaoRL = findViewById(R.id.faHongBaoRL);
        redPackView = findViewById(R.id.redPackView);
        serviceRedPackView = findViewById(R.id.serviceRedPackView);
        flyMsgView = findViewById(R.id.flyMsgView);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        tv_room_title.setText(mRoomInfo.getRoomTitle());
        // The control gets every seat view and the header views; later seat, voice-type and marry
        // messages all go through it.
        voiceUserViewControl = new AudioRoomMicControl();
        voiceUserViewControl.setAudioUserView(audioUserView);
        voiceUserViewControl.setOrderUserView(orderUserView);
        voiceUserViewControl.setShouHuModeView(shouHuModeView);
        voiceUserViewControl.setSecretUserView(secretUserView);
        voiceUserViewControl.bindVoiceMarryView(voiceMarryView, null);
        voiceUserViewControl.setRoomTypeText(tv_roomtype);
        voiceUserViewControl.setOrderEditView(iv_order_edit);
        voiceUserViewControl.setOrderListBtn(tv_order_list);
        voiceMarryView.setActivity(this);
        // The starting type only; a later voice-type message replaces it through
        // onVoiceTypeChange.
        voiceUserViewControl.setRoomType(isSecretRoom ? VoiceRoomTypeConfig.SECRET : VoiceRoomTypeConfig.NORMAL);
        roomMsgRL.setRoomUerId(mRoomInfo.userid);
        // Registered here and released in onDestroy.
        roomMsgRL.register();
        mRoomFunctionDialog = new MoreFunctionDialog(this);
        micManageDialog = new MicManageDialog(this);
        maiWeiManageDialog = new MaiWeiManageDialog(this);
        xiaMaiConfirmTip = new XiaMaiConfirmTip(this);
        shangMaiConfirmTip = new ShangMaiConfirmTip(this);
        adminManageDialog = new AdminManageDialog(this);
        hongBaoTipDialog = new HongBaoQiangTipDialog(this);
        emojiSvgaDialog = new EmojiSvgaDialog(this);
        gameSelectDialog = new GameSelectDialog(this);
        mixuserListView.setActivity(this);
        roomgiftRL.attach(this);
        // The emoji entry stays hidden until checkRtc finds the user seated.
        floatAdvFL.setEmojiShown(false);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // Each panel gets its own listener object holding this activity, which calls back into the
        // package-visible methods below.
        roomMsgRL.setListener(new AudioPullRoomMsgListener(this));
        bottomIconView.setListener(new AudioPullBottomIconListener(this));
        bottomIconView.showVoiceIcons();
        roomEditView.setListener(new AudioPullRoomEditListener(this));
        // The observer is released in onDestroy.
        keyboardHeightObserver = new KeyboardHeightObserver(this, new AudioPullEditListener(this));
        roomgiftRL.setListener(new AudioPullRoomGiftListener(this));
        roomWebRL.setListener(new AudioPullRoomWebListener(this));
        mixuserListView.setListener(new AudioOnlineUserListener(this));
        userCardRL.setListener(new AudioPullUserCardListener(this));
        micWaitUserRL.setListener(new AudioPullMicWaitUserListener(this));
        floatAdvFL.setListener(new FloatAdvCallback(this));
        adminUserRL.setCallback(new AudioPullAdminUserListener(this));
        blackUserRL.setCallback(new AudioPullBlackUserListener(this));
        faHongBaoRL.setCallback(new AudioPullHongBaoListener(this));
        redPackView.setCallback(new AudioPullRedPackListener(this));
        serviceRedPackView.setCallback(new AudioPullServiceRedPackListener(this));
        audioUserView.setListener(new AudioPullAUserListener(this));
        orderUserView.setListener(new AudioOrderUserListener(this));
        shouHuModeView.setListener(new AudioShouHuListener(this));
        voiceMarryView.setListener(new AudioVoiceMarryListener(this));
        secretUserView.setListener(new AudioSecretUserListener(this));
        micManageDialog.setListener(new VoiceUserCallback(this));
        maiWeiManageDialog.setListener(new ShangMaiCallback(this));
        xiaMaiConfirmTip.setCallback(new SelfOffMicCallback(this));
        shangMaiConfirmTip.setCallback(new ShangMaiConfirmTip.ConfirmListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // The empty host seat offered to a viewer: they apply for it.
                roomConnectHelper.sendMicApplyWithPos(mUserInfo.usernumber, mUserInfo.nickname, voiceUserViewControl.getOwnerPositionKey());
            }
        });
        adminManageDialog.setCallback(new AdminBlackListCallback(this));
        hongBaoTipDialog.setListener(new ShareCallback(this));
        mRoomFunctionDialog.setCallback(new AudioMoreFunctionCallback(this));
        emojiSvgaDialog.setListener(new EmojiSvgaCallback(this));
        gameSelectDialog.setGameListCallback(new GameListCallback() {
            @Override
            public void onGameSelected(GameItem item) {
                openGame(item, mUserInfo, roomWebRL);
            }
        });
        // Routes the close icon to onClick below.
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Changes anywhere under the system settings URI, descendants included, reach the observer
        // through the main-thread handler; it is unregistered in onDestroy.
        volumeObserver = new AudioVolumeObserver(this, handler);
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The gift request and the background load start first; the socket connects last in this
        // hook.
        GiftCache.requestGifts(getApplication());
        executor.execute(new BackgroundLoader(this));
        connectRoom();
    }

    /**
     * Joins the room's socket as the signed-in user: a voice room's host, or the secret rooms'
     * for a 1v1 room from a chat.
     */
    private void connectRoom() {
        // Secret 1v1 rooms use a separate socket host; every value is set before connect is
        // called.
        roomConnectHelper.setUrl(isSecretRoom ? ApiUrls.WEBSOCKET_SECRET_HOST : ApiUrls.WEBSOCKET_YUYIN_HOST);
        roomConnectHelper.setRoomNumber(mRoomNumber);
        roomConnectHelper.setNickname(mUserInfo.nickname);
        roomConnectHelper.setToken(mUserInfo.token);
        roomConnectHelper.setUserId(mUserInfo.userid);
        roomConnectHelper.setUserNumber(mUserInfo.usernumber);
        roomConnectHelper.setSource(mViewerSource);
        roomConnectHelper.connect();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the close icon is handled here.
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the gift panel first and stops there.
        if (giftPanelShown) {
            hideGiftPanel();
            return;
        }
        // Back goes on to the default handling only when dismissIfShowing returns true; a false
        // result consumes the key.
        if (!mixuserListView.dismissIfShowing()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * A page opened from the room (ISFROMROOM) floats the room: the window shows its cover and
     * title, a tap brings the room back and its close leaves the room.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also routes through this method, so every launch with ISFROMROOM
        // true, such as toLabaHall, sets up the float window before the page opens.
        if (intent.getBooleanExtra("ISFROMROOM", false)) {
            FloatViewManager manager = FloatViewManager.getInstance();
            manager.setActivity(this);
            manager.setPicPath(ApiUrls.getImageUrl(getRoomCover()));
            manager.setName(mRoomInfo.getRoomTitle());
            manager.setRoomNumber(mRoomNumber);
            manager.setPageRoomNumber(mRoomNumber);
            manager.startFloat(this);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The float window's tap restarts the room by its class: the room is back, so the window goes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stopped only while floating, so a new intent with no window showing does nothing extra.
        if (FloatViewManager.getInstance().isFloating()) {
            FloatViewManager.getInstance().stopFloat(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending main-thread posts, including volume callbacks, are dropped first so none run
        // against released views.
        handler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(volumeObserver);
        keyboardHeightObserver.release();
        voiceUserViewControl.release();
        roomMsgRL.release();
        roomgiftRL.release();
        mixuserListView.unregisterEventBus();
        flyMsgView.release();
        luxGiftView.release();
        // Only the activity that owns the float window stops it and clears the manager's
        // reference; a window owned by another room activity is left alone.
        if (FloatViewManager.getInstance().getActivity() == this) {
            if (FloatViewManager.getInstance().isFloating()) {
                FloatViewManager.getInstance().stopFloat(this);
            }
            FloatViewManager.getInstance().setActivity(null);
        }
        // The stop task is queued before shutdown, and ExecutorService.shutdown still runs tasks
        // already queued, so the RTC stop happens after the activity is gone.
        if (isRtcOn) {
            isRtcOn = false;
            executor.execute(new AudioRtcStopTask(this));
        }
        executor.shutdown();
        super.onDestroy();
    }

    // ---- the room's background

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomBgLoaded(BitmapData data) {
        // Runs on the main thread for both the bundled and the downloaded background; a null or
        // recycled bitmap leaves the current image.
        if (data.bitmap != null && !data.bitmap.isRecycled()) {
            iv_bg.setImageBitmap(data.bitmap);
        }
    }

    /**
     * Loads a downloaded background and posts it like the bundled one.
     */
    void loadBGfromFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A missing or unreadable file decodes to null and posts nothing.
        if (bitmap == null) {
            return;
        }
        // Reuses the shared BitmapData, creating one if none exists yet.
        if (bitmapData == null) {
            bitmapData = new BitmapData();
        }
        bitmapData.bitmap = bitmap;
        EventBus.getDefault().post(bitmapData);
    }

    // ---- seats

    /**
     * The control drives the seat view of the room's type.
     */
    boolean useViewControl() {
        // False only before onInitViews creates the control.
        return voiceUserViewControl != null;
    }

    /** Whether the user manages the seats: the room's anchor or one of its admins. */
    private boolean isManager() {
        return isAnchor() || isAdmin();
    }

    /**
     * A 1v1 secret room: the one who opened it from the chat takes the first seat and asks the
     * room for its invite, the invited user the second.
     */
    @Override
    protected void onSelfConnected() {
        super.onSelfConnected();
        if (!isSecretRoom) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The opener is the user whose user number is this room's number: they ask the
                // room to turn into a secret chat with mRemoteUser, then apply for seat "0";
                // anyone else applies for seat "1".
                boolean opener = mRoomNumber.equals(mUserInfo.usernumber);
                if (opener) {
                    roomConnectHelper.sendChangeRoomToSecretChat(mRemoteUser, false);
                }
                roomConnectHelper.sendMicApplyWithPos(mUserInfo.usernumber, mUserInfo.nickname, opener ? "0" : "1");
            }
        });
    }

    /**
     * The secret room's ticket: the chat sends it to the other user as an invite.
     */
    @Override
    public void onSecretRoomCreated(String info) {
        // Posted on the calling thread with this room's number; valied and invite_type are fixed
        // strings.
        SendInviteData invite = new SendInviteData();
        invite.ticketid = info;
        invite.roomnumber = mRoomNumber;
        invite.valied = "1";
        invite.invite_type = "0";
        EventBus.getDefault().post(invite);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecretTime(SecretTimeData data) {
        tv_secret_time.setText(data.time);
    }

    @Override
    public void onMicStatusChange(final MicStatusInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Order matters: seats, wait list and typed users are set before refreshRoomView
                // redraws and pushMicStatuses publishes them.
                voiceUserViewControl.setMicData(info.users, info.status);
                voiceUserViewControl.setWaitUsers(info.waitusers);
                voiceUserViewControl.setUsersByRoomType(info.waitspos);
                // Kept for showMicWaitUser, and the wait panel is refreshed below if it is open.
                waitUsers = info.waitusers;
                voiceUserViewControl.refreshRoomView();
                voiceUserViewControl.pushMicStatuses();
                // the host seat of a room entered after its host sat down
                if (voiceUserViewControl.getOwnerUser() != null) {
                    showHost();
                }
                // The gift panel's recipients are rebuilt from the anchor and the new seat list.
                roomgiftRL.setRecipients(mRoomInfo.userid, mRoomInfo.nickname, info.users);
                // Runs after the seat data is set, because isOnMic reads it to start or stop
                // publishing.
                checkRtc();
                if (micWaitUserRL.getVisibility() == View.VISIBLE) {
                    showMicWaitUser();
                }
            }
        });
    }

    @Override
    public void onMicLock(String micuserid) {
        // Each of these four messages sets or clears one flag through putMicStatus; onMicVoice
        // uses setall as the on/off value.
        putMicStatus(micuserid, MicStatusInfo.LOCK, true);
    }

    @Override
    public void onMicUnLock(String micuserid) {
        putMicStatus(micuserid, MicStatusInfo.LOCK, false);
    }

    @Override
    public void onMicMute(String micuserid, boolean ban) {
        putMicStatus(micuserid, MicStatusInfo.MUTE, ban);
    }

    @Override
    public void onMicVoice(String micuserid, String userid, boolean setall) {
        putMicStatus(micuserid, MicStatusInfo.VOICE, setall);
    }

    /**
     * Turns one flag of a seat's status on or off, keeping its lock and mute, and shows the seats'
     * statuses again.
     */
    private void putMicStatus(final String micno, final int flag, final boolean on) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status is rebuilt from the control's lock and mute state only, then one flag
                // is set or cleared; for example, a locked, unmuted seat that gets mute-on becomes
                // LOCK|MUTE, and a later mute-off makes it LOCK again.
                int status = (voiceUserViewControl.isMicLocked(micno) ? MicStatusInfo.LOCK : 0)
                        | (voiceUserViewControl.isMicMuted(micno) ? MicStatusInfo.MUTE : 0);
                status = on ? status | flag : status & ~flag;
                voiceUserViewControl.putMicStatus(micno, String.valueOf(status));
                voiceUserViewControl.pushMicStatuses();
            }
        });
    }

    @Override
    public void onZhuChiChange(final ZhuChiInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no host seated, the new host's id goes with a null user number and a null
                // avatar, while the nickname comes from the message.
                MicStatusInfo.User host = voiceUserViewControl.getOwnerUser();
                voiceUserViewControl.updateMicItem(info.userid, host == null ? null : host.usernumber);
                voiceUserViewControl.refreshMicItem(host == null ? null : host.getAvatar(), info.nickname);
            }
        });
    }

    /** Shows the user of the host seat on the seat view's host place. */
    private void showHost() {
        // The caller must first check that the host seat is occupied, because host is not
        // null-checked here.
        MicStatusInfo.User host = voiceUserViewControl.getOwnerUser();
        voiceUserViewControl.updateMicItem(host.userid, host.usernumber);
        voiceUserViewControl.refreshMicItem(host.getAvatar(), host.nickname);
    }

    @Override
    public void onZhuChiXiaMai() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.resetRoomView();
            }
        });
    }

    @Override
    public void onVoiceTypeChange(final VoiceTypeInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Labels are set before the type, and checkRtc and resizeMsgMaxHeight run after
                // the redraw, since the type can change the active seat view and whether the user
                // is seated.
                voiceUserViewControl.setMicLabels(info.auths);
                voiceUserViewControl.setRoomType(info.type);
                voiceUserViewControl.refreshRoomView();
                voiceUserViewControl.pushMicStatuses();
                checkRtc();
                resizeMsgMaxHeight();
            }
        });
    }

    /**
     * A seat was tapped: the user's own seat offers to leave it; the seat managers, and anyone on
     * an empty seat, get the seat's actions; another user's seat opens their card.
     */
    void onUserClickCheck(String userid, boolean locked, boolean muted, int positionIndex) {
        // The user's own seat is handled first, then another user's seat for a non-manager; every
        // other tap (an empty seat, or a manager on any seat) opens the manage dialog with the
        // seat index as its mic id and the occupant as its seat id.
        if (!StringUtil.isEmptyOrNull(userid) && userid.equals(mUserInfo.userid)) {
            showXiaMaiApplyTip();
            return;
        }
        if (!StringUtil.isEmptyOrNull(userid) && !isManager()) {
            showUserInfo(userid, voiceUserViewControl.getUserAtPosition(positionIndex), true);
            return;
        }
        micManageDialog.setMicUserId(String.valueOf(positionIndex));
        micManageDialog.setSeatId(userid);
        micManageDialog.setLocked(locked);
        micManageDialog.setMuted(muted);
        micManageDialog.show();
    }

    /**
     * An empty host seat: a viewer may apply for it, a manager open or close it.
     */
    void showMaiWeiManage(String seat) {
        maiWeiManageDialog.show(seat, isManager(), voiceUserViewControl.isMicLocked(seat));
    }

    void showXiaMaiApplyTip() {
        xiaMaiConfirmTip.show();
    }

    void showShangMaiApplyTip() {
        shangMaiConfirmTip.show();
    }

    void showMicWaitUser() {
        // Uses the wait list saved by the last seat message and passes whether the user manages
        // seats.
        micWaitUserRL.show(waitUsers, isManager(), mUserInfo.userid);
    }

    void showBossWaitUser() {
        // Lists the control's users for the current room type instead of the plain wait list.
        micWaitUserRL.show(voiceUserViewControl.getTypeUsers(), isManager(), mUserInfo.userid);
    }

    /**
     * The card of a user (from a message row, a list or a seat); the anchor and the admins may
     * manage them.
     */
    void showUserInfo(String userid, MicStatusInfo.User seatUser, boolean fromSeat) {
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        // Management options appear only for a manager looking at someone else.
        userCardRL.show(userid, isManager() && !userid.equals(mUserInfo.userid), isAdmin(userid));
        if (isManager() && !userid.equals(mUserInfo.userid)) {
            // An admin manages a seated member's seat; the viewer's card invites to no seat.
            String seat = voiceUserViewControl.getPositionKeyByUserNumber(voiceUserViewControl.getUserNumberById(userid));
            userCardRL.showMicActions(!StringUtil.isEmptyOrNull(seat), voiceUserViewControl.isMicMuted(seat), null);
        }
    }

    void showGuanLiDilaog(String userid, boolean isAdmin, boolean isMuted) {
        adminManageDialog.show(userid, isAdmin, isMuted);
    }

    /** The room's admins (room/admin/list). */
    void openAdminList() {
        openUserList("room/admin/list?", false);
    }

    /** The room's black list (room/black/list): the members a host forbade to speak. */
    void openBlackList() {
        openUserList("room/black/list?", true);
    }

    /** Shows the room's users that the path lists in the black list's panel or the admins'. */
    private void openUserList(String path, final boolean black) {
        // Both lists share one request carrying the room number; the answer's data array is parsed
        // as RoomUser items.
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", mRoomNumber);
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, param, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    // Any parse failure, including a missing data field, is logged with the raw
                    // answer and reported as a JSON error, and no panel is shown.
                    final ArrayList<RoomUser> users = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<RoomUser>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (black) {
                                blackUserRL.show(users);
                            } else {
                                adminUserRL.show(users, isManager());
                            }
                        }
                    });
                } catch (Exception e) {
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                    showJsonError();
                }
            }
        });
    }

    // ---- the user's voice

    /**
     * The user's voice goes out (RTC) while they sit on a seat; the emoji list is offered then.
     */
    private void checkRtc() {
        // Starts when the user is seated and not yet publishing: the observer is set first, then
        // publish and join are queued in that order on the single worker.
        if (isOnMic() && !isRtcOn) {
            isRtcOn = true;
            RtcClient.getInstance().setObserver(new AudioOWTClientObserver(this));
            executor.execute(new AudioPublishTask(this));
            executor.execute(new AudioRtcJoinTask(this));
        } else if (!isOnMic() && isRtcOn) {
            // Stops once the user is no longer seated: the local flags and the publisher reference
            // are reset at once, and the stop itself runs on the worker.
            isRtcOn = false;
            voicing = false;
            speaking = false;
            mPublisher = null;
            executor.execute(new AudioRtcStopTask(this));
        }
        // The emoji entry follows the publishing state.
        floatAdvFL.setEmojiShown(isRtcOn);
    }

    boolean isOnMic() {
        // False before onInitViews.
        return voiceUserViewControl != null && voiceUserViewControl.isMicOpen();
    }

    boolean isVoicing() {
        return voicing;
    }

    /**
     * Closes the user's mic; the seat stops showing them speaking.
     */
    void muteSelf(boolean byUser) {
        // voicing is cleared before the volume call below, so onSelfVolumnChange(0) computes not
        // speaking and, if speaking was the last state sent, sends voice-off.
        voicing = false;
        voiceUserViewControl.setVoicing(false);
        if (mPublisher != null) {
            mPublisher.setVolume(0f);
        }
        onSelfVolumnChange(0);
    }

    /**
     * Opens the user's mic, unless the seat is muted.
     */
    void unMuteSelf() {
        // Returns unchanged unless the user is seated and the control's isSpeaking is true.
        if (!isOnMic() || !voiceUserViewControl.isSpeaking()) {
            return;
        }
        voicing = true;
        voiceUserViewControl.setVoicing(true);
        if (mPublisher != null) {
            mPublisher.setVolume(1f);
        }
    }

    /**
     * The user's voice level: the seat shows them speaking while it is above VOICE_LEVEL and the
     * mic is open.
     */
    void onSelfVolumnChange(double level) {
        // Example: voicing with level 0.3 gives now = true, and if speaking was false, voice-on is
        // sent for the user's seat; a later 0.05 gives false and sends voice-off. An unchanged
        // state, or no seat, sends nothing and leaves speaking as it was.
        boolean now = voicing && level > VOICE_LEVEL;
        if (now == speaking || !isOnMic()) {
            return;
        }
        speaking = now;
        String seat = voiceUserViewControl.getPositionKeyByUserNumber(mUserInfo.usernumber);
        if (now) {
            roomConnectHelper.sendMicVoiceOn(mUserInfo.usernumber, seat);
        } else {
            roomConnectHelper.sendMicVoiceOff(mUserInfo.usernumber, seat);
        }
    }

    // ---- the marry game

    @Override
    public void onMarryReady() {
        // Each marry message changes the control through marryUpdate, which then redraws the marry
        // view.
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.stopVoiceMarry();
            }
        });
    }

    @Override
    public void onMarryStart() {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.refreshMarryView();
            }
        });
    }

    @Override
    public void onMarryLoversStatus(final ArrayList<Boolean> statuss) {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.setVoiceFlags(statuss);
                voiceUserViewControl.refreshVoiceFlags();
            }
        });
    }

    @Override
    public void onSelfLoverChange(final MarryLoverInfo info) {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.setMarryLover(info);
                voiceUserViewControl.refreshMarryMicNo();
            }
        });
    }

    @Override
    public void onMarryMvpInfo(final MarryMvpInfo info) {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.setMarryMvp(info);
                voiceUserViewControl.refreshMvp();
            }
        });
    }

    @Override
    public void onMarryLoverResult(final MarryLoveResultInfo info) {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.setMarryLoveResult(info);
            }
        });
    }

    @Override
    public void onMarryLoverValue(final MarryLoverValueInfo info) {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.setMarryLoverValue(info);
                voiceUserViewControl.refreshTeamValue();
            }
        });
    }

    @Override
    public void onMarryEnd(final MarryEndInfo info) {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.setMarryEnd(info);
            }
        });
    }

    @Override
    public void onMarryOver() {
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                voiceUserViewControl.startVoiceMarry();
            }
        });
    }

    /**
     * Applies a marry game message on the main thread, then redraws the game.
     */
    private void marryUpdate(final Runnable change) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The change runs before the redraw, so the view sees the new state.
                change.run();
                voiceUserViewControl.refreshVoiceMarryView();
            }
        });
    }

    /**
     * The message list takes the space between the seats and the bottom bar, once there is such a
     * space (the views are laid out and the seats leave room).
     */
    void resizeMsgMaxHeight() {
        // With no active seat view yet there is nothing to measure.
        View active = voiceUserViewControl.getActiveView();
        if (active == null) {
            return;
        }
        int[] loc = new int[2];
        active.getLocationInWindow(loc);
        // Example: a bar top of 1600 and a seat view at 200 with height 900 leave 500 px for the
        // list; a space of zero or less keeps the old max height.
        int space = bottomIconView.getTop() - loc[1] - active.getHeight();
        if (space > 0) {
            roomMsgRL.setMaxHeight(space);
        }
    }

    // ---- the room's socket (these run on the socket's thread)

    @Override
    public void onSomeOneConnected(WelcomInfo info) {
        super.onSomeOneConnected(info);
        // The base handling runs first, then the welcome row is posted.
        roomMsgRL.postWelcome(info);
    }

    @Override
    public void onGetPublicMessage(PublicMsg info) {
        roomMsgRL.postLiveMsg(info);
    }

    /**
     * A private message shows in the list addressed to the user; its sender comes as
     * "userid-nickname-level-...".
     */
    @Override
    public void onGetPrivateMessage(PrivateMsg info) {
        // Example: the sender "u1-nick-7-x" gives id u1, name nick and level 7; a sender with no
        // dash gives its id as the name and an empty level.
        String[] from = info.getFromid().split("-");
        PublicMsg msg = new PublicMsg();
        msg.setFromid(from[0]);
        msg.setFromname(from.length > 1 ? from[1] : from[0]);
        msg.setFromlevel(from.length > 2 ? from[2] : "");
        // The receiver shown is always the user themself.
        msg.setToname(mUserInfo.nickname);
        msg.setContent(info.getContent());
        roomMsgRL.postLiveMsg(msg);
    }

    @Override
    public void onGetSysMsg(SYSInfo info) {
        // System messages are dropped while the base class's isSysMsgOn is false.
        if (isSysMsgOn) {
            roomMsgRL.postSys(info);
        }
    }

    @Override
    public void onGetAlertMsg(AlertInfo info) {
        roomMsgRL.postAlert(info);
    }

    /**
     * A gift row for everyone, its animation, and the sender's new balance when it is the user.
     */
    @Override
    public void onGetGift(final SGGInfo info) {
        roomMsgRL.postSgg(info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luxGiftView.showGift(info.getGiftid(), false);
                // Only the user's own gift updates the balance, from the fromyue value carried in
                // the message.
                if (mUserInfo.userid.equals(info.getFromid())) {
                    updateBalance(info.getFromyue());
                }
            }
        });
    }

    /** Keeps the user's new balance and tells the panels. */
    private void updateBalance(String balance) {
        // A null or empty balance is ignored.
        if (StringUtil.isEmptyOrNull(balance)) {
            return;
        }
        // The cache is reread, changed and saved, then mUserInfo points at it and NotifyUserData
        // lets other screens refresh.
        UserCache cache = UserCache.getInstance().getCache();
        cache.balance = balance;
        UserCache.getInstance().saveCache(cache);
        mUserInfo = cache;
        EventBus.getDefault().post(new NotifyUserData(cache));
    }

    @Override
    public void onGetFlyMsg(SFMInfo info) {
        // Turned into a fly item on the worker thread, queued after any task already waiting
        // there.
        executor.execute(new FlyItemSFMTask(this, info));
    }

    @Override
    public void onGetServiceMsg(SANInfo info) {
        executor.execute(new FlyItemSANTask(this, info));
    }

    @Override
    public void onGetRedPack(final HBFInfo info) {
        // The fly item is queued on the worker, while the red pack itself and the sender's balance
        // update run on the main thread.
        executor.execute(new FlyItemHBTask(this, info));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redPackView.addRedPack(info);
                if (mUserInfo.userid.equals(info.getFromid())) {
                    updateBalance(info.getFromyue());
                }
            }
        });
    }

    @Override
    public void onGetServiceRedPack(final HBFInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                serviceRedPackView.addRedPack(info);
            }
        });
    }

    /** What the user's grab gave: added to the balance, and shown. */
    @Override
    public void onTakeRedPackResult(final HBQInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Grab results for other users are ignored.
                if (!mUserInfo.userid.equals(info.getUserid())) {
                    return;
                }
                // Example: a balance of "100" and a get of "20" save "120"; a result of 0 or less
                // leaves the balance alone but still shows the dialog with that amount.
                long got = NumberUtil.toLong(info.getGet());
                if (got > 0) {
                    updateBalance(String.valueOf(NumberUtil.toLong(mUserInfo.balance) + got));
                }
                hongBaoTipDialog.show(String.valueOf(got));
            }
        });
    }

    /**
     * A fly message (type 0 SFM, 1 SAN, 2 red packet) joins the fly line.
     */
    void formatFlyItem(CostumFlyMsgExtra extra, int type, String msg, String fromid, String state) {
        final FlyMsgItem item = new FlyMsgItem();
        item.type = type;
        item.msg = msg;
        item.fromid = fromid;
        item.state = state;
        // A null extra gives no room to jump to.
        item.skiproomnumber = extra == null ? null : extra.getSkiproomnumber();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flyMsgView.addItem(item);
            }
        });
    }

    /** The anchor changed the title or the introduction. */
    @Override
    public void onRoomSettingChange(final RoomSettingInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both settings are stored on mRoomInfo before the title is redrawn from it.
                mRoomInfo.showtitle = info.showtitle;
                mRoomInfo.roomprofile = info.roomprofile;
                tv_room_title.setText(mRoomInfo.getRoomTitle());
            }
        });
    }

    @Override
    public void onForceClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // AudioPullActivity.super reaches the base class's method from inside the
                // anonymous Runnable.
                AudioPullActivity.super.onForceClose();
            }
        });
    }

    @Override
    public void onKickOut(final KickOutInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioPullActivity.super.onKickOut(info);
            }
        });
    }

    // ---- panels and pages

    void iconGiftClick() {
        roomgiftRL.setVisibility(View.VISIBLE);
        // A target of 0 slides the panel to its shown place; hiding animates it to its height and
        // leaves it VISIBLE, so giftPanelShown, not visibility, tracks it.
        roomgiftRL.animatePanel(0, viewAniTime);
        giftPanelShown = true;
    }

    private void hideGiftPanel() {
        roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), viewAniTime);
        giftPanelShown = false;
    }

    void iconGameClick() {
        showGameList();
    }

    /** Loads the room's web games (game) and lists them. */
    void showGameList() {
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GAME, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                showNetException();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                ArrayList<GameItem> games = null;
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    // Only an api_code of "200" parses the data; any other code shows api_msg and
                    // stops, and any parse error, such as a missing field, logs the answer and
                    // shows a JSON error.
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        games = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<GameItem>>() {
                        }.getType());
                    } else {
                        showApiError(answer.get("api_msg").getAsString());
                        return;
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                    showJsonError();
                    return;
                }
                // Copied to a final local so the Runnable can capture it.
                final ArrayList<GameItem> list = games;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameSelectDialog.show(list);
                    }
                });
            }
        });
    }

    void showMoreFunction() {
        // The dialog's switches are synced from the lux view before each show.
        mRoomFunctionDialog.setLuxGiftOn(luxGiftView.isLuxGiftOn());
        mRoomFunctionDialog.setGiftTipOn(luxGiftView.isGiftTipOn());
        mRoomFunctionDialog.show();
    }

    void showEmojiSvgaList() {
        emojiSvgaDialog.show();
    }

    void showFaHongBao() {
        // The gift panel slides away before the red-pack form shows.
        hideGiftPanel();
        faHongBaoRL.show();
    }

    void showMessageActivity() {
        // Opens the single message page with no extras.
        ActivityRegistry.getActivity(ActivityRegistry.MESSAGE_SINGLE_ACTIVITY).startActivity(this, null);
    }

    /** The room's bar offers no voice changer, so there is none to show. */
    void showVoiceChanger() {
    }

    /** Chats with the user privately in the room. */
    void toChatActivity(String userid, String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("NICKNAME", nickname);
        // The chat page is looked up by its route name.
        ActivityRegistry.getActivity("ROOMCHATACTIVITY").startActivity(this, intent);
    }

    void toKaiShouHu() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", mRoomNumber);
        intent.putExtra("USERID", mRoomInfo.userid);
        // Carries this room's number and the anchor's user id.
        ActivityRegistry.getActivity(ActivityRegistry.KAISHOUHU_ACTIVITY).startActivity(this, intent);
    }

    /** The laba hall: a user on a seat posts from this room. */
    void toLabaHall() {
        Intent intent = new Intent();
        intent.putExtra("ISFROMROOM", true);
        intent.putExtra("STEPINDEX", 0);
        // Passes whether the user is seated; ISFROMROOM makes startActivityForResult float the
        // room first.
        intent.putExtra(ParamKeys.isOnMai, isOnMic());
        intent.putExtra(ParamKeys.roomNumber, mRoomNumber);
        ActivityRegistry.getActivity(ActivityRegistry.LABA_LIST_ACTIVITY).startActivity(this, intent);
    }

    // ---- moving the views (the web game panel)

    void checkKeyBoard() {
        if (roomEditView.getVisibility() == View.VISIBLE) {
            // Hides the input only while the edit view is visible.
            roomEditView.hideInput();
        }
    }

    void showRoomView() {
        roomViewsRL.setVisibility(View.VISIBLE);
    }

    void hideRoomView() {
        // INVISIBLE keeps the layout space of the room views.
        roomViewsRL.setVisibility(View.INVISIBLE);
    }

    void animateRoomViewX(float x, long time) {
        // Animates to an absolute x; the animation starts on its own.
        roomViewsRL.animate().translationX(x).setDuration(time);
    }

    void transViewDown(float y) {
        // Clamped to 0 or more, so the downward move never shifts the views above their place.
        roomViewsRL.setTranslationY(Math.max(0, y));
    }

    void transViewUp(float y) {
        // A positive y moves the views up by y: 120 gives -120, and a negative y gives 0.
        roomViewsRL.setTranslationY(Math.min(0, -y));
    }

    void doneTransViewDown() {
        // Slides back to 0 and marks the vertical move as done.
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
        hasTransViewDown = true;
    }

    void doneTransViewDown(float x, float y, ArrayList<Touch> touches) {
        // Same as the no-argument form.
        doneTransViewDown();
    }

    void doneTransViewRight(float x, float y, ArrayList<Touch> touches) {
        // Returns x to 0 and clears hasTransGameRight.
        animateRoomViewX(0, viewAniTime);
        hasTransGameRight = false;
    }

    void doneTransViewUp() {
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
    }

    void doneTransViewUp(float x, float y, ArrayList<Touch> touches) {
        doneTransViewUp();
    }
}
