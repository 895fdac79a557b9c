/*
 * Runs the anchor's video room from start to end. onInitViews starts the camera preview and
 * creates the dialogs and panels, onSetListener wires each view's listener, and afterOnCreate then
 * starts the show and connects the socket. Socket callbacks switch to the main thread through
 * runOnUiThread or the main-looper handler. Bitmap and fly-message work goes to a single-thread
 * executor, and the EventBus subscribers below show the loaded backgrounds on MAIN. The callbacks
 * write shared state (the PK start info, the pending co-host request, the last seat status and the
 * RTC flag) that the panels' listeners read. onDestroy clears queued handler work, stops the
 * executor and leaves RTC before releasing the streamer.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.dialog.game.GameListCallback;
import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllController;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllListData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.panel.LikeyyActionPanel;
import com.bratetix.commonapp.module.room.extra.likeyy.panel.TeamPkPanel;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyPanel;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyPanel;
import com.bratetix.commonapp.module.room.operate.AdminManageDialog;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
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
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuIconView;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.commonapp.util.NumberUtil;
import com.bratetix.ksy.BeautyHelper;
import com.bratetix.ksy.StreamHelper;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicApplyInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PrivateMsg;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.ShangMaiInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.UserLianMaiApplyInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.WanApplyInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.rtcowt.OWTClientObserver;
import com.bratetix.rtcowt.RtcClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.textview.AlwaysMarqueeTextView;
import lib.util.StringUtil;

/**
 * The anchor's video live room (FULLSCREEN_PUSH): starts the show, joins the room's socket as its
 * anchor and shows the camera through the streamer stand-in; the room's panels (messages, bottom
 * bar, input, gifts, user lists, user card, red packets), co-hosting (lianmai), PK with another
 * anchor and its punishment wheel, the marry-love game and the room's admins.
 * <p>
 * The room callbacks come on the socket's thread; what they show is posted to the main thread.
 */
public class FullScreenPushActivity extends AnchorActivity {
    /**
     * Main-looper handler. It runs pkTimeout and the tasks posted from socket callbacks on the UI
     * thread. onDestroy drops everything still queued on it with removeCallbacksAndMessages(null).
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so background loads and fly-message tasks run one at a time in the order
     * submitted. shutdownNow in onDestroy discards queued tasks and interrupts the running one.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    UserCache mUserInfo;
    TipCache mTipCache;
    /**
     * Filled either when the anchor taps a waiting anchor (from is the own room, to is the tapped
     * room) or by a team PK of pk_type 1 (from is the left room, to is the right room).
     */
    PKStartInfo mPkStartInfo;
    /**
     * Kept from a team PK's start until onTeamPKOver sets it to null. onTeamPKEnd opens the
     * punishment wheel only while it is set, using its id.
     */
    TeamPkStartInfo mTeamPkStartInfo;
    /** A 1v1 PK's clock: when its time runs out, the room asks the server for the result. */
    private final Runnable pkTimeout = new Runnable() {
        @Override
        public void run() {
            roomConnectHelper.sendPkFinishTimeout();
        }
    };
    /**
     * The latest co-host request, written on the main thread. onSomeOneShangMai compares its user
     * number with the new co-host's so the label can show a nickname instead of a number.
     */
    LianMaiRequestInfo mLianMaiRequestInfo;
    String hbUid;
    /**
     * Starts true and is handed to the bottom bar and the more-functions dialog. onVideoToggled
     * reads it again after the bottom bar's handler has run.
     */
    boolean isVideoOn = true;
    boolean hasTransViewDown;
    boolean hasTransGameRight;
    /**
     * Duration in milliseconds of every panel slide and view snap-back in this class.
     */
    long viewAniTime = 300;
    /**
     * The EventBus subscribers below show these bitmap fields; the events themselves only signal
     * that a load finished.
     */
    Bitmap mScreenBGBM;
    Bitmap mPkBGBitmap;
    Bitmap mPkExtraBitmap;
    BeautyHelper beautyHelper;

    ImageView iv_bg;
    ImageView iv_pu_above_bottom_extra;
    TextView tv_anchor_name;
    TextView tv_online_count;
    TextView tv_lianmai_user;
    TextView tv_pk_result;
    AlwaysMarqueeTextView tv_marquee;
    View roomViewsRL;
    RoomMsgRL roomMsgRL;
    RoomBottomIconView bottomIconView;
    RoomEditView roomEditView;
    RoomGiftRL roomgiftRL;
    RoomWebRL roomWebRL;
    LuxGiftView luxGiftView;
    MixUserListView mixuserListView;
    MixUserListView guizuListView;
    MixUserListView shouhuListView;
    FloatAdvFL shouhuLuxView;
    GuiZuIconView guiZuIconView;
    RoomLQAdvListView lqAdvListView;
    UserCardRL userCardRL;
    FaHongBaoRL faHongBaoRL;
    RedPackFramLayout redPackView;
    ServiceRedPackFramLayout serviceRedPackView;
    NormalFlyMsgView flyMsgView;
    LianMaiPkView lianmaiPkView;
    MarryLoveView marryLoveView;
    PKZhuanPanWebRL pkZhuanPanWebRL;
    AdminUserRL adminUserRL;
    BlackUserRL blackUserRL;
    MicWaitUserRL micWaitUserRL;
    RoomUserListRL roomUserListRL;
    KeyboardHeightObserver keyboardHeightObserver;
    MoreFunctionDialog mRoomFunctionDialog;
    private StreamHelper streamHelper;
    private HongBaoQiangTipDialog hongBaoTipDialog;
    private AdminManageDialog adminManageDialog;
    private PkApplyPanel pkApplyPanel;
    private LikeyyActionPanel likeyyActionPanel;
    private TeamPkPanel teamPkPanel;
    private WanApplyPanel wanApplyPanel;
    private GameSelectDialog gameSelectDialog;
    private PkAllController pkAllController;
    private PkStartListener pkStartListener;
    private RoomBottomIconListener bottomIconListener;
    /**
     * Set on the first gift icon tap, when the panel is attached. onBackPressed and onDestroy
     * check it, so a panel that was never attached is neither measured nor released.
     */
    private boolean giftAttached;
    /**
     * Guards startRTC and stopRTC: a repeated co-host event does not join twice, and leaveRoom is
     * only called while joined.
     */
    private boolean isRtcOn;
    /**
     * The last seat status from the socket, written on the main thread. showMicWaitUser reads its
     * wait list and passes null until the first status arrives.
     */
    private MicStatusInfo micStatus;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullscreen_push);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_bg = findViewById(R.id.iv_bg);
        iv_pu_above_bottom_extra = findViewById(R.id.iv_pu_above_bottom_extra);
        tv_anchor_name = findViewById(R.id.tv_anchor_name);
        tv_online_count = findViewById(R.id.tv_online_count);
        tv_lianmai_user = findViewById(R.id.tv_lianmai_user);
        tv_pk_result = findViewById(R.id.tv_pk_result);
        tv_marquee = findViewById(R.id.tv_marquee);
        roomViewsRL = findViewById(R.id.roomViewsRL);
        roomMsgRL = findViewById(R.id.roomMsgRL);
        bottomIconView = findViewById(R.id.bottomIconView);
        roomEditView = findViewById(R.id.roomEditView);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        roomWebRL = findViewById(R.id.roomWebRL);
        luxGiftView = findViewById(R.id.luxGiftView);
        mixuserListView = findViewById(R.id.mixuserListView);
        guizuListView = findViewById(R.id.guizuListView);
        shouhuListView = findViewById(R.id.shouhuListView);
        shouhuLuxView = findViewById(R.id.floatAdvFL);
        guiZuIconView = findViewById(R.id.guiZuIconView);
        lqAdvListView = findViewById(R.id.lqAdvListView);
        userCardRL = findViewById(R.id.userCardRL);
        faHongBaoRL = findViewById(R.id.faHongBaoRL);
        redPackView = findViewById(R.id.redPackView);
        serviceRedPackView = findViewById(R.id.serviceRedPackView);
        flyMsgView = findViewById(R.id.flyMsgView);
        lianmaiPkView = findViewById(R.id.lianmaiPkView);
        marryLoveView = findViewById(R.id.marryLoveView);
        pkZhuanPanWebRL = findViewById(R.id.pkZhuanPanWebRL);
        adminUserRL = findViewById(R.id.adminUserRL);
        blackUserRL = findViewById(R.id.blackUserRL);
        micWaitUserRL = findViewById(R.id.micWaitUserRL);
        roomUserListRL = findViewById(R.id.roomUserListRL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        mUserInfo = UserCache.getInstance().getCache();
        mTipCache = TipCache.getCache(getApplication());
        // The stream helper must exist before the beauty helper, which is taken from it. The
        // camera preview starts here, before the show is started in afterOnCreate.
        streamHelper = new StreamHelper(this);
        beautyHelper = streamHelper.getBeautyHelper();
        streamHelper.startCameraPreview();
        tv_anchor_name.setText(mRoomInfo.nickname);
        // The count reads "0" until onViewerCountChanged delivers the first real figure.
        tv_online_count.setText(getString(R.string.room_online_count, formatViewNum("0")));
        bottomIconView.showAnchorIcons();
        bottomIconView.setVideoOn(isVideoOn);
        roomMsgRL.setRoomUerId(mRoomInfo.userid);
        roomMsgRL.register();
        // Every dialog and panel is created here so that onSetListener, which runs next, can
        // attach callbacks to each of them.
        mRoomFunctionDialog = new MoreFunctionDialog(this);
        hongBaoTipDialog = new HongBaoQiangTipDialog(this);
        adminManageDialog = new AdminManageDialog(this);
        pkApplyPanel = new PkApplyPanel(this);
        likeyyActionPanel = new LikeyyActionPanel(this);
        teamPkPanel = new TeamPkPanel(this);
        wanApplyPanel = new WanApplyPanel(this);
        gameSelectDialog = new GameSelectDialog(this);
        pkAllController = new PkAllController(getApplication());
        mixuserListView.setActivity(this);
        guizuListView.setActivity(this);
        shouhuListView.setActivity(this);
        // The three user lists and the ad list each get this activity and are switched to anchor
        // mode.
        mixuserListView.setAnchor(true);
        guizuListView.setAnchor(true);
        shouhuListView.setAnchor(true);
        lqAdvListView.setActivity(this);
        lqAdvListView.setAnchor(true);
        marryLoveView.setActivity(this);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        roomMsgRL.setListener(new RoomMsgListener(this));
        // Kept in a field because the more-functions dialog's video switch calls the same
        // listener.
        bottomIconListener = new RoomBottomIconListener(this);
        bottomIconView.setListener(bottomIconListener);
        roomEditView.setListener(new RoomEditListener(this));
        keyboardHeightObserver = new KeyboardHeightObserver(this, new KeyboardHeightListener(this));
        roomgiftRL.setListener(new RoomGiftListener(this));
        roomWebRL.setListener(new RoomWebListener(this));
        mixuserListView.setListener(new OnlineUserListener(this));
        guizuListView.setListener(new OnlineUserListener2(this));
        shouhuListView.setListener(new ShouHuListListener(this));
        shouhuLuxView.setListener(new FloatAdvListener(this));
        guiZuIconView.setListener(new GuiZuIconListener(this));
        userCardRL.setListener(new UserCardListener(this));
        faHongBaoRL.setCallback(new RedPackSendListener(this));
        redPackView.setCallback(new RedPackListener(this));
        serviceRedPackView.setCallback(new ServiceRedPackListener(this));
        lianmaiPkView.setListener(new LianMaiPkListener(this));
        marryLoveView.setListener(new MarryLoveListener(this));
        pkZhuanPanWebRL.setListener(new PkZhuanPanListener(this));
        adminUserRL.setCallback(new AdminUserListener(this));
        blackUserRL.setCallback(new BlackUserListener(this));
        micWaitUserRL.setListener(new MicWaitUserListener(this));
        roomUserListRL.setCallback(new RoomUserListener(this));
        tv_marquee.setOnClickListener(new RoomMarqueeClickListener(this));
        hongBaoTipDialog.setListener(new ShareChooseListener(this));
        pkApplyPanel.setCallback(new PkApplyListener(this));
        likeyyActionPanel.setCallback(new LianmaiConnectListener(this));
        teamPkPanel.setCallback(new TeamPkListener(this));
        wanApplyPanel.setCallback(new WanApplyListener(this));
        mRoomFunctionDialog.setCallback(new AnchorFunctionCallback());
        adminManageDialog.setCallback(new AnchorAdminCallback());
        // Picking a game opens it in the room's web panel for the current user.
        gameSelectDialog.setGameListCallback(new GameListCallback() {
            @Override
            public void onGameSelected(GameItem item) {
                openGame(item, mUserInfo, roomWebRL);
            }
        });
        // Used only by the PK wait-list dialog, which calls it to start either a chosen PK or a
        // random one.
        pkStartListener = new PkStartListener(this);
        findViewById(R.id.tv_marry_start).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The gift list is requested and the screen background is queued on the worker before the
        // show begins. startShow is called before connectRoom, so the socket is joined only after
        // the show start has been requested.
        GiftCache.requestGifts(getApplication());
        executor.execute(new ScreenBgLoadTask(this));
        roomMsgRL.postRoomTip();
        handler.post(new MsgHeightRunnable(this));
        startShow();
        connectRoom();
    }

    /**
     * Joins the room's socket as its anchor.
     */
    private void connectRoom() {
        // connect() is called last, after the URL, room number, nickname, token, ids and viewer
        // source are all set.
        roomConnectHelper.setUrl(ApiUrls.WEBSOCKET_HOST);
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
        // The marry start button only asks the server to ready a round. The view is reset when
        // onMarryReady comes back.
        if (v.getId() == R.id.tv_marry_start) {
            roomConnectHelper.sendMarryReady();
        }
    }

    /** The room's viewers are told the show ended. */
    @Override
    protected void endShow() {
        // The base class ends the show first; only then are the viewers messaged over the socket.
        super.endShow();
        roomConnectHelper.sendEndMessage();
    }

    @Override
    public void onBackPressed() {
        // First, a gift panel that is visible, attached, measured and shows its send button is
        // slid away. After that, a false from lqAdvListView.handleBack() stops back, and so does a
        // false from any of the three lists' dismissIfShowing (the || checks stop at the first
        // false). Only when all of these return true does the base back run.
        if (roomgiftRL.getVisibility() == View.VISIBLE && giftAttached && roomgiftRL.getViewHeight() > 0
                && roomgiftRL.findViewById(R.id.tv_sendgift).isShown()) {
            hideGiftPanel();
            return;
        }
        if (!lqAdvListView.handleBack()) {
            return;
        }
        if (!mixuserListView.dismissIfShowing() || !guizuListView.dismissIfShowing() || !shouhuListView.dismissIfShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pending handler work, including the PK clock, is cleared first so no posted runnable
        // touches views released below.
        handler.removeCallbacksAndMessages(null);
        // Interrupts a running load and discards queued fly or background tasks.
        executor.shutdownNow();
        keyboardHeightObserver.release();
        roomMsgRL.release();
        // Only a panel that was attached on a gift tap is released.
        if (giftAttached) {
            roomgiftRL.release();
        }
        mixuserListView.unregisterEventBus();
        guizuListView.unregisterEventBus();
        shouhuListView.unregisterEventBus();
        lqAdvListView.unregisterBus();
        flyMsgView.release();
        luxGiftView.release();
        lianmaiPkView.hide();
        pkZhuanPanWebRL.releaseWebView();
        // RTC is left before the streamer is released. stopRTC returns at once when no co-host
        // call is on.
        stopRTC();
        streamHelper.release();
        super.onDestroy();
    }

    // ---- RTC (co-hosting)

    void startRTC(String channel) {
        // A second call while joined returns immediately, so a repeated on-mic event does not join
        // twice.
        if (isRtcOn) {
            return;
        }
        // The flag is set before joining, so a call that arrives during the join is also ignored.
        isRtcOn = true;
        RtcClient client = RtcClient.getInstance();
        client.setObserver(new OWTClientObserver() {
            @Override
            public boolean isAutoPublish() {
                return true;
            }
        });
        // The channel passed in is the room number (from onSomeOneShangMai), and the anchor joins
        // under their user number with a null third argument.
        client.joinRoom(channel, mUserInfo.usernumber, null);
    }

    void stopRTC() {
        if (!isRtcOn) {
            return;
        }
        // The flag drops before leaveRoom, so a later startRTC can join again.
        isRtcOn = false;
        RtcClient.getInstance().leaveRoom();
    }

    boolean isInRTCTime() {
        return isRtcOn;
    }

    // ---- moving the views (the web game panel)

    void checkKeyBoard() {
        // Hides the input only while the input bar is visible; otherwise nothing happens.
        if (roomEditView.getVisibility() == View.VISIBLE) {
            roomEditView.hideInput();
        }
    }

    void showRoomView() {
        roomViewsRL.setVisibility(View.VISIBLE);
    }

    void hideRoomView() {
        roomViewsRL.setVisibility(View.INVISIBLE);
    }

    void transViewDown(float distance) {
        // Clamped at 0, so the views only ever move down: 80 gives 80 px down, while -30 gives 0.
        roomViewsRL.setTranslationY(Math.max(0, distance));
    }

    void transViewUp(float distance) {
        // Moves the views up by the distance, clamped so a negative distance leaves 0: 120 gives
        // -120, while -40 gives 0.
        roomViewsRL.setTranslationY(Math.min(0, -distance));
    }

    void doneTransViewDown() {
        // Animates back to 0 over viewAniTime. hasTransViewDown is cleared at once, before the
        // animation ends.
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
        hasTransViewDown = false;
    }

    /**
     * The position and touch list are not used; this only snaps back like doneTransViewDown().
     */
    void doneTransViewDown(float x, float y, ArrayList<Touch> touches) {
        doneTransViewDown();
    }

    void doneTransViewRight(float x, float y, ArrayList<Touch> touches) {
        // Snaps the horizontal offset back to 0 and clears hasTransGameRight. The touch arguments
        // are not used.
        roomViewsRL.animate().translationX(0).setDuration(viewAniTime);
        hasTransGameRight = false;
    }

    void doneTransViewUp() {
        // Unlike the down case, no flag is cleared here.
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
    }

    void doneTransViewUp(float x, float y, ArrayList<Touch> touches) {
        doneTransViewUp();
    }

    /** The message list may use the space above the bottom bar up to a quarter of the screen. */
    void resizeMsgMaxHeight() {
        // Integer division of the screen height: a 1920-pixel screen gives 480, and 1921 also
        // gives 480.
        roomMsgRL.applyMaxHeight(getResources().getDisplayMetrics().heightPixels / 4, true);
    }

    /**
     * A fly message (type 0 SFM, 1 SAN, 2 red packet) joins the fly line.
     */
    void formatFlyItem(CostumFlyMsgExtra extra, int type, String msg, String fromid, String state) {
        // The item is built on the calling thread and only added to the view on the UI thread. A
        // null extra leaves skiproomnumber null.
        final FlyMsgItem item = new FlyMsgItem();
        item.type = type;
        item.msg = msg;
        item.fromid = fromid;
        item.state = state;
        item.skiproomnumber = extra == null ? null : extra.getSkiproomnumber();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flyMsgView.addItem(item);
            }
        });
    }

    // ---- panels

    void iconGiftClick() {
        // The panel is attached only on the first tap. Later taps just show it and slide it to
        // offset 0.
        if (!giftAttached) {
            giftAttached = true;
            roomgiftRL.attach(this);
        }
        roomgiftRL.setVisibility(View.VISIBLE);
        roomgiftRL.animatePanel(0, viewAniTime);
    }

    private void hideGiftPanel() {
        // Slides the panel down by its own height. It stays VISIBLE, so onBackPressed also checks
        // the send button before closing it.
        roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), viewAniTime);
    }

    void iconGameClick() {
        showGameList();
    }

    /** Hides or shows the room's overlay views. */
    void iconArrowClick() {
        // INVISIBLE rather than GONE, so the overlay keeps its place in the layout while hidden.
        if (roomViewsRL.getVisibility() == View.VISIBLE) {
            hideRoomView();
        } else {
            showRoomView();
        }
    }

    /** Loads the room's web games (game) and lists them. */
    void showGameList() {
        // Posts with no parameters. An api_code of "200" turns data into the game list, and any
        // other code shows api_msg. A missing field or bad JSON is logged and shown as a JSON
        // error. The dialog does not open in any of these failure cases.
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
                final ArrayList<GameItem> list = games;
                // The dialog is shown through runOnUiThread, so it is touched on the main thread
                // whatever thread the callback ran on.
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
        // The dialog's switches are synced with the current lux-gift, gift-tip and video states
        // each time before it shows.
        mRoomFunctionDialog.setLuxGiftOn(luxGiftView.isLuxGiftOn());
        mRoomFunctionDialog.setGiftTipOn(luxGiftView.isGiftTipOn());
        mRoomFunctionDialog.setVideoOn(isVideoOn);
        mRoomFunctionDialog.show();
    }

    void showMessageActivity() {
        ActivityRegistry.getActivity("MESSAGESINGLEACTIVITY").startActivity(this, null);
    }

    void showLQAdvList() {
        lqAdvListView.show(mRoomInfo.userid);
    }

    void showGuiZuList() {
        guizuListView.showGuiZuList(mRoomNumber);
    }

    void showShouHuList() {
        shouhuListView.showShouHuList(mRoomNumber);
    }

    void toKaiGuiZu() {
        ActivityRegistry.getActivity("GUIZUACTIVITY").startActivity(this, null);
    }

    void toKaiShouHu() {
        Intent intent = new Intent();
        // The guard screen gets the room number and the room owner's user id.
        intent.putExtra("ROOMNUMBER", mRoomNumber);
        intent.putExtra("USERID", mRoomInfo.userid);
        ActivityRegistry.getActivity("KAISHOUHUACTIVITY").startActivity(this, intent);
    }

    /** The viewers' play-with (wan) applications. */
    void showWanList() {
        wanApplyPanel.show();
    }

    /** A new play-with application was answered: the count of those left shows on the bar. */
    void newWanApplyTip() {
        // The number comes from the panel at the moment of the call, e.g. three applications still
        // pending put 3 into anchor_wan_left.
        showToastShort(getString(R.string.anchor_wan_left, wanApplyPanel.getCount()));
    }

    void showFaHongBao() {
        // The gift panel is slid away before the red packet panel opens.
        hideGiftPanel();
        faHongBaoRL.show();
    }

    /**
     * A doodle gift is drawn as a stroke across the screen and sent with its points.
     */
    void showTuYaView(Gift gift, String userId, String nickname, ArrayList<GiftReceUser> receUsers) {
        // Five fixed points along one line: for i = 0..4, x is 0.2, 0.35, 0.5, 0.65 and 0.8, each
        // with 0.5 as the second value. No drawing by the user is read here.
        ArrayList<ArrayList<Float>> points = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            ArrayList<Float> p = new ArrayList<>();
            p.add(0.2f + 0.15f * i);
            p.add(0.5f);
            points.add(p);
        }
        // Without a target id or name, the gift goes to the room owner under the room's nickname.
        String to = StringUtil.isEmptyOrNull(userId) ? mRoomInfo.userid : userId;
        String toName = StringUtil.isEmptyOrNull(nickname) ? mRoomInfo.nickname : nickname;
        roomConnectHelper.sendGiftWithRoadPoints(gift.id, 1, 1, to, toName, mUserInfo.userid, mUserInfo.nickname, "",
                mRoomInfo.showid, mRoomNumber, points);
    }

    /**
     * The card of a user (from a message row, a list or a seat); the anchor manages everyone but
     * themself.
     */
    void showUserInfo(String userId, MicStatusInfo.User seatUser) {
        // An empty id opens nothing. The second flag is true for anyone but the anchor, and
        // seatUser is not used.
        if (StringUtil.isEmptyOrNull(userId)) {
            return;
        }
        userCardRL.show(userId, !userId.equals(mUserInfo.userid), isAdmin(userId));
    }

    void showMicUser(String userId, boolean isSelf, boolean isTop, int index) {
        // isSelf, isTop and index are not used, so a seat tap opens the same card as a list tap.
        showUserInfo(userId, null);
    }

    /** Chats with the user privately. */
    void toChatActivity(String userId, String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        intent.putExtra("NICKNAME", nickname);
        ActivityRegistry.getActivity("ROOMCHATACTIVITY").startActivity(this, intent);
    }

    void showGuanLiDilaog(String userId, boolean isAdmin, boolean isMuted) {
        // isMuted is not passed on; only the id and admin flag reach the dialog.
        adminManageDialog.show(userId, isAdmin);
    }

    /** The room's admins (room/admin/list). */
    void openAdminList() {
        openUserList("room/admin/list?", false);
    }

    /** The room's black list, whom a host forbade to speak (room/black/list). */
    void openBlackList() {
        openUserList("room/black/list?", true);
    }

    /** Shows the room's users that the path lists in the black list's panel or the admins'. */
    private void openUserList(String path, final boolean black) {
        // Both lists post only roomnumber, and the path already ends in "?". The reply's data
        // array is read without checking api_code. A parse failure is logged and shown as a JSON
        // error, and no failure handler is overridden here.
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", mRoomNumber);
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, param, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    final ArrayList<RoomUser> users = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<RoomUser>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // black picks the black-list panel; otherwise the admin panel opens
                            // with true as its second argument.
                            if (black) {
                                blackUserRL.show(users);
                            } else {
                                adminUserRL.show(users, true);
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

    // ---- following

    /**
     * Follows the user (follow/).
     */
    void focusRoomer(final String userId, String nickname, String avatar) {
        // The user id is appended to the follow path, and nickname and avatar are not sent. On
        // success, the card changes only if it still shows that user.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_FOLLOW + userId, null, new FollowCallback(userId, true));
    }

    /** Unfollows the user of the open card. */
    void unFocusRoomer() {
        String userId = userCardRL.getUserId();
        // With no user on the card, nothing is sent.
        if (userId == null) {
            return;
        }
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_UNFOLLOW + userId, null, new FollowCallback(userId, false));
    }

    /** Shows a follow's answer on the card of the user. */
    private class FollowCallback extends SimpleCallback {
        private final String userId;
        private final boolean follow;

        FollowCallback(String userId, boolean follow) {
            this.userId = userId;
            this.follow = follow;
        }

        @Override
        public void onFailure(CallMessage call, Throwable e) {
            showNetException();
        }

        @Override
        public void onSuccess(CallMessage call, String result) {
            try {
                JsonObject answer = new Gson().fromJson(result, JsonObject.class);
                // Any api_code other than "200" shows api_msg and leaves the card as it was.
                if (!"200".equals(answer.get("api_code").getAsString())) {
                    showApiError(answer.get("api_msg").getAsString());
                    return;
                }
            } catch (Exception e) {
                HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                showJsonError();
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The card may have moved to another user meanwhile. For example, following A
                    // and then opening B's card leaves B's follow state untouched.
                    if (userId.equals(userCardRL.getUserId())) {
                        userCardRL.setFollowed(follow);
                    }
                }
            });
        }
    }

    // ---- PK

    /**
     * The PK menu: the anchors waiting for a random PK (a tap starts a PK with one), a random PK,
     * and waiting for one.
     */
    void showPkStart() {
        // Only loads the list; onPkWaitList builds and shows the menu when the list arrives.
        pkAllController.loadWaitList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkWaitList(PkAllListData data) {
        // The anchor's own room is dropped, so it cannot be picked. A null or fully filtered list
        // gives the empty-list title and no rows.
        final ArrayList<RoomUser> waiting = new ArrayList<>();
        if (data.list != null) {
            for (RoomUser u : data.list) {
                if (!mRoomNumber.equals(u.roomnumber)) {
                    waiting.add(u);
                }
            }
        }
        String[] names = new String[waiting.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = waiting.get(i).nickname;
        }
        new android.app.AlertDialog.Builder(this)
                .setTitle(names.length == 0 ? R.string.anchor_pk_none_waiting : R.string.anchor_pk_waiting)
                .setItems(names, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        // mPkStartInfo holds both room numbers before onStartPk is called.
                        mPkStartInfo = new PKStartInfo();
                        mPkStartInfo.from = mRoomNumber;
                        mPkStartInfo.to = waiting.get(which).roomnumber;
                        pkStartListener.onStartPk();
                    }
                })
                .setPositiveButton(R.string.anchor_pk_random, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        pkStartListener.onStartRandomPk();
                    }
                })
                .setNeutralButton(R.string.anchor_pk_wait, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        pkAllController.startWaitPk(FullScreenPushActivity.this);
                    }
                })
                .show();
    }

    void showChengFaResult(String result) {
        // Posted to the main looper, so callers on any thread may use it.
        handler.post(new ChenFaResultRunnable(this, result));
    }

    void hideLianMaiPkView() {
        lianmaiPkView.hide();
    }

    /** The PK is over: its panel, background and result go. */
    void hidePkView() {
        hideLianMaiPkView();
        tv_pk_result.setVisibility(View.GONE);
        iv_pu_above_bottom_extra.setVisibility(View.GONE);
        // Queues a reload of the normal screen background on the worker; onScreenBg then shows
        // mScreenBGBM.
        executor.execute(new ScreenBgLoadTask(this));
    }

    // ---- what the loaders post

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenBg(ScreenBgBitmapData data) {
        // The event carries no image used here; the loaded field is shown instead.
        iv_bg.setImageBitmap(mScreenBGBM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLianMaiBg(LianMaiExtraBmData data) {
        iv_bg.setImageBitmap(mScreenBGBM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkBg(PkExtraBmData data) {
        // Also reveals the strip above the bottom bar, which hidePkView hides again.
        iv_bg.setImageBitmap(mPkBGBitmap);
        iv_pu_above_bottom_extra.setImageBitmap(mPkExtraBitmap);
        iv_pu_above_bottom_extra.setVisibility(View.VISIBLE);
    }

    // ---- the room's socket (these run on the socket's thread)

    @Override
    public void onSomeOneConnected(WelcomInfo info) {
        // The base class handles the arrival first, then the welcome row is posted straight from
        // the socket thread.
        super.onSomeOneConnected(info);
        roomMsgRL.postWelcome(info);
    }

    @Override
    public void onViewerCountChanged(final String viewerCount) {
        // The base field is written on the socket thread before the UI update is posted.
        anchaor_viewer_count = viewerCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_online_count.setText(getString(R.string.room_online_count, formatViewNum(viewerCount)));
                // The same count goes to all three user lists, so every panel's header agrees with
                // the top bar.
                for (MixUserListView list : new MixUserListView[]{mixuserListView, guizuListView, shouhuListView}) {
                    list.setUserNum(viewerCount);
                }
            }
        });
    }

    @Override
    public void onGuiBinCountChanged(final String guibinCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guiZuIconView.setCount(guibinCount);
                for (MixUserListView list : new MixUserListView[]{mixuserListView, guizuListView, shouhuListView}) {
                    list.setGuiZuNum(guibinCount);
                }
            }
        });
    }

    @Override
    public void onGetPublicMessage(PublicMsg info) {
        roomMsgRL.postLiveMsg(info);
    }

    /**
     * A private message shows in the list addressed to the anchor; its sender comes as
     * "userid-nickname-level-...".
     */
    @Override
    public void onGetPrivateMessage(PrivateMsg info) {
        // The sender string is split on "-": "123-nick-5" gives id 123, name nick and level 5. A
        // bare "123" gives 123 as both id and name, with an empty level.
        String[] from = info.getFromid().split("-");
        PublicMsg msg = new PublicMsg();
        msg.setFromid(from[0]);
        msg.setFromname(from.length > 1 ? from[1] : from[0]);
        msg.setFromlevel(from.length > 2 ? from[2] : "");
        // The anchor is the recipient, so the anchor's nickname becomes the to-name of the rebuilt
        // row.
        msg.setToname(mUserInfo.nickname);
        msg.setContent(info.getContent());
        roomMsgRL.postLiveMsg(msg);
    }

    @Override
    public void onGetSysMsg(SYSInfo info) {
        // System messages are dropped while isSysMsgOn is off.
        if (isSysMsgOn) {
            roomMsgRL.postSys(info);
        }
    }

    @Override
    public void onGetAlertMsg(AlertInfo info) {
        roomMsgRL.postAlert(info);
    }

    @Override
    public void onGetVerboseMsg(VerboseInfo info) {
        roomMsgRL.postVerbose(info);
    }

    @Override
    public void onSomeOneDianZan(SKKInfo info) {
        roomMsgRL.postSkk(info);
    }

    /**
     * A gift row for everyone, its animation, and the anchor's new balance when they sent it.
     */
    @Override
    public void onGetGift(final SGGInfo info) {
        roomMsgRL.postSgg(info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luxGiftView.showGift(info.getGiftid(), false);
                // The balance changes only when the anchor is the sender; the sender's remaining
                // balance comes with the message.
                if (mUserInfo.userid.equals(info.getFromid())) {
                    updateBalance(info.getFromyue());
                }
            }
        });
    }

    /** Keeps the anchor's new balance and tells the panels. */
    void updateBalance(String balance) {
        // An empty or null balance is ignored, so the cached balance is never blanked.
        if (StringUtil.isEmptyOrNull(balance)) {
            return;
        }
        // The cache is re-read, changed, saved and then put into mUserInfo before NotifyUserData
        // is posted, so subscribers and this activity hold the same object.
        UserCache cache = UserCache.getInstance().getCache();
        cache.balance = balance;
        UserCache.getInstance().saveCache(cache);
        mUserInfo = cache;
        EventBus.getDefault().post(new NotifyUserData(cache));
    }

    @Override
    public void onGetFlyMsg(SFMInfo info) {
        // Fly messages are prepared on the single worker, so they join the fly line in arrival
        // order.
        executor.execute(new SfmFlyTask(this, info));
    }

    @Override
    public void onGetServiceMsg(SANInfo info) {
        executor.execute(new SanFlyTask(this, info));
    }

    @Override
    public void onGetRedPack(final HBFInfo info) {
        // The fly-line entry is prepared on the worker, while the packet itself and any balance
        // change are applied on the UI thread.
        executor.execute(new HongBaoFlyTask(this, info));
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

    /** What the anchor's grab of hbUid gave: added to the balance, and shown. */
    @Override
    public void onTakeRedPackResult(final HBQInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results for other users are ignored.
                if (!mUserInfo.userid.equals(info.getUserid())) {
                    return;
                }
                // With a balance of "100" and a get of "20", the new balance is "120". A get of 0
                // leaves the balance unchanged, and the dialog still shows "0".
                long got = NumberUtil.toLong(info.getGet());
                if (got > 0) {
                    updateBalance(String.valueOf(NumberUtil.toLong(mUserInfo.balance) + got));
                }
                hongBaoTipDialog.show(String.valueOf(got));
            }
        });
    }

    @Override
    public void onSomeOneKaiShouhu(KaiShouHuInfo info) {
        // The info is not read; each new guardian posts the same lux task.
        handler.post(new ShouhuLuxTask(this));
    }

    @Override
    public void onGetWanApply(final WanApplyInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wanApplyPanel.add(info);
                showToastShort(getString(R.string.anchor_wan_new, info.getNickname()));
            }
        });
    }

    // ---- co-hosting (lianmai)

    /** A viewer asks to co-host: the anchor accepts or refuses. */
    @Override
    public void onLianMaiRequest(final LianMaiRequestInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored on the main thread before the panel opens. A newer request replaces one
                // that was not answered yet.
                mLianMaiRequestInfo = info;
                likeyyActionPanel.show();
            }
        });
    }

    /** A viewer asks the anchor, as a user, to co-host: the same answer as a request. */
    @Override
    public void onUserLianMaiApply(UserLianMaiApplyInfo info) {
        // Only userid, usernumber and nickname are copied. The rebuilt request then takes the same
        // path as a direct request.
        LianMaiRequestInfo request = new LianMaiRequestInfo();
        request.setUserid(info.userid);
        request.setUsernumber(info.usernumber);
        request.setNickname(info.nickname);
        onLianMaiRequest(request);
    }

    /** The co-host is on: the anchor joins the room's RTC channel with them. */
    @Override
    public void onSomeOneShangMai(final ShangMaiInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label shows the user number unless it matches the stored request, in which
                // case the request's nickname is shown.
                String name = info.getUsernumber();
                if (mLianMaiRequestInfo != null && name.equals(mLianMaiRequestInfo.getUsernumber())) {
                    name = mLianMaiRequestInfo.getNickname();
                }
                tv_lianmai_user.setText(getString(R.string.anchor_lianmai_on, name));
                tv_lianmai_user.setVisibility(View.VISIBLE);
                // The co-host background loads on the worker, and RTC is joined with the room
                // number as channel; startRTC ignores a repeat.
                executor.execute(new LoadBitmapRunnable(FullScreenPushActivity.this));
                startRTC(mRoomNumber);
            }
        });
    }

    @Override
    public void onSomeOneXiaMai(XiaMaiInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the label and leaves RTC; stopRTC does nothing when not joined.
                tv_lianmai_user.setVisibility(View.GONE);
                stopRTC();
            }
        });
    }

    // ---- PK with another anchor

    @Override
    public void onGetPKApply(final PKApplyInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pkApplyPanel.show(info);
            }
        });
    }

    /**
     * A PK with another anchor began: its panel and background show, the asker's room on the left,
     * and its clock runs for its time (minutes).
     */
    @Override
    public void onGetPKStart(final PKStartInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any running clock is cancelled before a new one starts. The time is in minutes,
                // so "5" gives 300000 ms until pkTimeout asks the server for the result.
                handler.removeCallbacks(pkTimeout);
                handler.postDelayed(pkTimeout, NumberUtil.toLong(info.time) * 60000);
                tv_pk_result.setVisibility(View.GONE);
                // Scores reset to 0 and 0, and the previous result is hidden before the panel
                // shows.
                lianmaiPkView.setValues("0", "0");
                lianmaiPkView.onPkAccepted();
                executor.execute(new PkBgLoadTask(FullScreenPushActivity.this));
            }
        });
    }

    @Override
    public void onGetPKValue(final PKValueInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lianmaiPkView.setValues(info.from, info.to);
            }
        });
    }

    /** The PK ended: the winner shows (the asker's side is blue). */
    @Override
    public void onGetPKEnd(final PKEndInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server already ended the PK, so the local clock stops.
                handler.removeCallbacks(pkTimeout);
                // A winner equal to from shows blue, equal to to shows red, and anything else
                // shows a draw.
                int text = info.winner.equals(info.from) ? R.string.anchor_pk_win_blue
                        : info.winner.equals(info.to) ? R.string.anchor_pk_win_red : R.string.anchor_pk_draw;
                tv_pk_result.setText(text);
                tv_pk_result.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onGetPKOver(PkOverInfo pkOverInfo) {
        // Cancelled directly on the socket thread (Handler.removeCallbacks may be called from any
        // thread); the views are then hidden on the main thread.
        handler.removeCallbacks(pkTimeout);
        handler.post(new HidePkViewTask(this));
    }

    /** A team PK began: its panel and background show. */
    @Override
    public void onTeamPKStart(final TeamPkStartInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTeamPkStartInfo = info;
                // Only pk_type 1 refills mPkStartInfo from the left and right rooms; other types
                // keep the previous value. No clock is set for a team PK.
                if (info.pk_type == 1) {
                    mPkStartInfo = new PKStartInfo();
                    mPkStartInfo.from = info.left_roomnumber;
                    mPkStartInfo.to = info.right_roomnumber;
                }
                tv_pk_result.setVisibility(View.GONE);
                lianmaiPkView.setValues(info.valueleft, info.valueright);
                lianmaiPkView.onPkAccepted();
                executor.execute(new PkBgLoadTask(FullScreenPushActivity.this));
            }
        });
    }

    @Override
    public void onTeamPKReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                teamPkPanel.show();
            }
        });
    }

    @Override
    public void onTeamPKValue(final TeamPKValueInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lianmaiPkView.setValues(info.valueleft, info.valueright);
            }
        });
    }

    /** The PK ended: the winner shows, and the punishment wheel turns for the PK. */
    @Override
    public void onTeamPKEnd(final TeamPKEndInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // winner 0 shows blue, 1 shows red, and any other value shows a draw. The wheel
                // opens only while the start info is kept.
                int text = info.winner == 0 ? R.string.anchor_pk_win_blue
                        : info.winner == 1 ? R.string.anchor_pk_win_red : R.string.anchor_pk_draw;
                tv_pk_result.setText(text);
                tv_pk_result.setVisibility(View.VISIBLE);
                if (mTeamPkStartInfo != null) {
                    pkZhuanPanWebRL.showZhuanPan(FullScreenPushActivity.this, mTeamPkStartInfo.id);
                }
            }
        });
    }

    @Override
    public void onTeamPKOver() {
        // Cleared on the socket thread before the hide task runs, so a late onTeamPKEnd no longer
        // opens the wheel.
        mTeamPkStartInfo = null;
        handler.post(new HidePkViewTask(this));
    }

    // ---- the marry-love game

    @Override
    public void onMarryReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.resetForRound(true);
            }
        });
    }

    @Override
    public void onMarryStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.startSelecting();
            }
        });
    }

    @Override
    public void onMarryLoverValue(final MarryLoverValueInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.setTeamValue(info);
            }
        });
    }

    @Override
    public void onMarryLoversStatus(final ArrayList<Boolean> statuss) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.showSelectFlags(statuss);
            }
        });
    }

    @Override
    public void onSelfLoverChange(final MarryLoverInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The server's mic number is mapped to a view seat with toSeatIndex before the
                // seat's mark shows.
                marryLoveView.showSeatLove(marryLoveView.toSeatIndex(info.mic_no));
            }
        });
    }

    @Override
    public void onMarryLoverResult(final MarryLoveResultInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.showResult(info);
            }
        });
    }

    @Override
    public void onMarryMvpInfo(final MarryMvpInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.setMarkedUsers(info.mvps);
            }
        });
    }

    @Override
    public void onMarryEnd(final MarryEndInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.showWeddingEnd(info);
            }
        });
    }

    @Override
    public void onMarryOver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                marryLoveView.setVisibility(View.GONE);
            }
        });
    }

    // ---- seats and their wait list (the marry game's seats)

    /** Someone asks for a seat: the wait list opens for the anchor to answer. */
    @Override
    public void onMicApply(MicApplyInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMicWaitUser();
            }
        });
    }

    @Override
    public void onMicStatusChange(final MicStatusInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status is stored first, so showMicWaitUser reads the new wait list. An open
                // wait list is refreshed, and a closed one stays closed.
                micStatus = info;
                if (micWaitUserRL.getVisibility() == View.VISIBLE) {
                    showMicWaitUser();
                }
                HashMap<Integer, MicStatusInfo.User> users = new HashMap<>();
                HashMap<Integer, String> statuses = new HashMap<>();
                // Eight seats: entry i of users and status goes to seat toSeatIndex(i). Short or
                // null lists leave null. For example, five users fill i = 0..4, and the seats
                // mapped from 5..7 get null.
                for (int i = 0; i < 8; i++) {
                    int seat = marryLoveView.toSeatIndex(i);
                    users.put(seat, info.users != null && i < info.users.size() ? info.users.get(i) : null);
                    statuses.put(seat, info.status != null && i < info.status.size() ? info.status.get(i) : null);
                }
                marryLoveView.updateSeats(users, statuses);
                marryLoveView.setMicStatuses(statuses);
            }
        });
    }

    void showMicWaitUser() {
        // Before any status has arrived, the wait list is shown with null.
        micWaitUserRL.show(micStatus == null ? null : micStatus.waitusers, true, mUserInfo.userid);
    }

    @Override
    public void onForceClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The base handler runs on the UI thread. The qualified super call reaches the
                // base method from inside the anonymous Runnable.
                FullScreenPushActivity.super.onForceClose();
            }
        });
    }

    @Override
    public void onKickOut(final KickOutInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FullScreenPushActivity.super.onKickOut(info);
            }
        });
    }

    /**
     * The anchor's "more" menu: the admins, the lux-gift and gift-tip switches, the games, PK, the
     * video switch and leaving the rankings.
     */
    private class AnchorFunctionCallback extends MoreFunctionDialog.MoreFunctionCallback {
        @Override
        public void onAdminListOpen() {
            openAdminList();
        }

        @Override
        public void onLuxGiftToggled() {
            luxGiftView.setLuxGiftOn(!luxGiftView.isLuxGiftOn());
            // The state is flipped first, so the toast and dialog use the new value: turning it
            // off shows ROOM_tip_14.
            showToastShort(getString(luxGiftView.isLuxGiftOn() ? R.string.ROOM_tip_13 : R.string.ROOM_tip_14));
            mRoomFunctionDialog.setLuxGiftOn(luxGiftView.isLuxGiftOn());
        }

        @Override
        public void onGiftTipToggled() {
            luxGiftView.setGiftTipOn(!luxGiftView.isGiftTipOn());
            showToastShort(getString(luxGiftView.isGiftTipOn() ? R.string.ROOM_tip_11 : R.string.ROOM_tip_12));
            mRoomFunctionDialog.setGiftTipOn(luxGiftView.isGiftTipOn());
        }

        @Override
        public void onGameListOpen() {
            showGameList();
        }

        /** PK is offered outside a co-host session. */
        @Override
        public void onPkEdit() {
            // While a co-host RTC call is on, the PK entry does nothing.
            if (!isInRTCTime()) {
                showPkStart();
            }
        }

        /** Does what the bottom bar's video icon does. */
        @Override
        public void onVideoToggled() {
            // The bottom bar's handler flips the video state first; the dialog then reads
            // isVideoOn.
            bottomIconListener.onVideoSwitchClick();
            mRoomFunctionDialog.setVideoOn(isVideoOn);
        }

        @Override
        public void onLeaveRankingToggled() {
            // The flag is flipped before toggleLeaveRanking is called, and the dialog is then set
            // to the new value.
            isLxgbOn = !isLxgbOn;
            toggleLeaveRanking();
            mRoomFunctionDialog.setLeaveRankingOn(isLxgbOn);
        }
    }

    /**
     * What the anchor does with a user of the room: kick, make or unmake an admin, black-list, the
     * admin and black lists, and stopping the user's call (co-hosting).
     */
    private class AnchorAdminCallback extends AdminManageDialog.RoomAdminActionCallback {
        @Override
        public void onKickOut(String userId) {
            roomConnectHelper.sendKickOut(userId, userId);
        }

        @Override
        public void onAdminRemove(String userId) {
            // Removing an admin sends sendSetAdmin with the room number and the user's id.
            roomConnectHelper.sendSetAdmin(mRoomNumber, userId);
        }

        @Override
        public void onAdminOpen() {
            openAdminList();
        }

        @Override
        public void onBlackListOpen() {
            openBlackList();
        }

        /** Black-lists the user: they may not speak. */
        @Override
        public void onForbidSpeak(String userId) {
            roomConnectHelper.sendForbidSpeak(userId);
        }

        /** The co-host of the card the manage menu was opened from leaves the mic. */
        @Override
        public void onRoomCallStop() {
            // The call is ended for the user number on the open card, not for an id passed in.
            roomConnectHelper.sendLianMaiEndFor(mRoomNumber, userCardRL.getUserNumber());
        }
    }
}
