/*
 * Runs a live room for a viewer: it plays the anchor's pull stream, joins the room socket, and
 * turns socket callbacks into updates of the chat, gift, red-pack, PK, co-host and marry-game
 * views. Socket callbacks arrive off the main thread, so view work goes through runOnUiThread or
 * the main-looper handler. Background work goes to one single-thread executor that runs jobs in
 * submit order, and EventBus subscribers show the background bitmap fields on the main thread.
 * Co-hosting moves the user from the player to an RTC channel, and back when their seat is
 * emptied. A vertical fling opens the next or previous room of the hot list, and onDestroy undoes
 * the registrations, releases the player and leaves any RTC channel.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeDialog;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveBitmapData;
import com.bratetix.commonapp.module.room.extra.AnchorLeaveData;
import com.bratetix.commonapp.module.room.extra.AnchorPauseBitmapData;
import com.bratetix.commonapp.module.room.extra.LianMaiRequestPanel;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.extra.VideoCloseBitmapData;
import com.bratetix.commonapp.module.room.extra.VideoPauseData;
import com.bratetix.commonapp.module.room.extra.audio.AudioBgBitmapData;
import com.bratetix.commonapp.module.room.extra.lianmai.LianMaiExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.MarryExtraBmData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.LianMaiPkView;
import com.bratetix.commonapp.module.room.extra.likeyy.panel.TeamPkPanel;
import com.bratetix.commonapp.module.room.extra.likeyy.view.MarryLoveView;
import com.bratetix.commonapp.module.room.extra.likeyy.view.PKZhuanPanWebRL;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyPanel;
import com.bratetix.commonapp.module.room.extra.pk.PkExtraBmData;
import com.bratetix.commonapp.module.room.extra.pk.PkToZhuBoDialog;
import com.bratetix.commonapp.module.room.operate.AdminManageDialog;
import com.bratetix.commonapp.module.room.operate.lianmai.LianMaiStartDialog;
import com.bratetix.commonapp.module.room.operate.lianmai.LianMaiStatusDialog;
import com.bratetix.commonapp.module.room.operate.pk.PkRoomTip;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;
import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;
import com.bratetix.commonapp.module.room.popup.mic.ShangMaiConfirmTip;
import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;
import com.bratetix.commonapp.module.room.profile.RoomProfilePopup;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.edit.KeyboardHeightObserver;
import com.bratetix.commonapp.widget.view.focustip.FocusTipHelper;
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
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.roomuser.normal.RoomUserListRL;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.commonapp.util.NumberUtil;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.BeginPayInfo;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KaiShouHuInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.LianMaiRequestInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PKApplyInfo;
import com.bratetix.live.entity.PKEndInfo;
import com.bratetix.live.entity.PKStartInfo;
import com.bratetix.live.entity.PKValueInfo;
import com.bratetix.live.entity.PkOverInfo;
import com.bratetix.live.entity.PrivateMsg;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomSettingInfo;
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
import com.bratetix.live.entity.VideoCoverInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.bratetix.live.entity.XiaMaiInfo;
import com.bratetix.rtcowt.OWTClientObserver;
import com.bratetix.rtcowt.OWTPublishListener;
import com.bratetix.rtcowt.OWTPublisher;
import com.bratetix.rtcowt.RtcClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.textview.AlwaysMarqueeTextView;
import lib.util.StringUtil;

/**
 * The video live room as a viewer sees it (FULLSCREEN_PULL): the anchor's stream on the player,
 * the room socket (members, chat, gifts, likes, red packets, fly messages, co-hosting, PK and the
 * marry game), and the room's panels: messages, bottom bar, input, gifts, user lists, LQ adverts,
 * user card, follow tip, red packets. A vertical swipe goes to the next or previous live room.
 * <p>
 * The room callbacks come on the socket's thread; what they show is posted to the main thread.
 */
public class FullScreenPullActivity extends RoomActivity {
    /** How long after entering the follow tip shows, and how long it stays. */
    static final long FOLLOW_TIP_DELAY = 30000;
    static final long FOLLOW_TIP_SHOW = 10000;
    /** A fling at least this fast (px/s) turns the room. */
    static final float PAGER_VELOCITY = 1000;

    /**
     * Main-looper handler that takes the follow-tip, resize, RTC-restart and other posted
     * runnables; onDestroy drops everything still pending with removeCallbacksAndMessages(null).
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so background loaders and fly-message runnables run one at a time in
     * submit order; a ScreenBgLoader queued after a PK ends runs after any load queued before it.
     * shutdownNow in onDestroy drops queued jobs and interrupts the running one.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Snapshot of the signed-in user; updateBalance replaces it so later reads see the new
     * balance.
     */
    UserCache mUserInfo;
    TipCache mTipCache;
    /**
     * Set on team PK start and cleared on team PK over; while non-null its id feeds the punishment
     * wheel and its pk_type feeds isLuanDouPk.
     */
    TeamPkStartInfo mTeamPkStartInfo;
    /**
     * Last co-host request received; stored before the request panel shows its nickname.
     */
    LianMaiRequestInfo mLianMaiRequestInfo;
    /**
     * The other room in the current PK: whichever of the PK's from and to is not this room.
     */
    String mRemoteAnchorRoomNumber;
    /**
     * Channel passed to the last startRTC call.
     */
    String lastRTCChannel;
    String hbUid;
    /**
     * Passed as the host flag to the mic wait list and the seat management dialog.
     */
    boolean mIsZhuChi;
    /**
     * True between startRTC and stopRTC; it makes both idempotent and tells the disconnect
     * observer whether to rejoin.
     */
    boolean isRtcOn;
    boolean isSelfXiaMai;
    boolean isPushVideoOn;
    /**
     * Read by toggleVideo and by the more-function dialog; it starts true so the stream plays on
     * entry.
     */
    boolean isVideoOn = true;
    /**
     * Team PK phases: onTeamPKReady sets prepare, onTeamPKStart clears prepare and sets start,
     * onTeamPKEnd clears start and sets end, and onTeamPKOver clears all three. Any of them true
     * makes checkNormalAudioValid false.
     */
    boolean isTeamPkPrepareTime;
    boolean isTeamPkStartTime;
    boolean isTeamPkEndTime;
    /**
     * Marry game phases; onMarryOver clears all four, and any of them true makes
     * checkNormalAudioValid false.
     */
    boolean isMarryReadyTime;
    boolean isMarryStartTime;
    boolean isMarryPubTime;
    boolean isMarryEndTime;
    /**
     * Cleared when the overlay's vertical or horizontal slide is animated back to zero.
     */
    boolean hasTransViewDown;
    boolean hasTransGameRight;
    /**
     * Duration in ms of the cover fade, the gift panel slide and the overlay slide-back.
     */
    long viewAniTime = 300;
    /**
     * Bitmaps read by the EventBus subscribers below; mCloseBitmap serves several events (screen
     * background, anchor pause, video closed, co-host).
     */
    Bitmap mCloseBitmap;
    Bitmap mLeaveBitmap;
    Bitmap mAudioBgBM;
    Bitmap mMarryBitmap;
    Bitmap mPkBGBitmap;
    Bitmap mPkExtraBitmap;

    /**
     * Player of the pull stream; its prepared and size-changed listeners are set in onSetListener.
     */
    KSYTextureView vv_live;
    ImageView iv_cover;
    ImageView iv_bg;
    ImageView iv_pu_above_bottom_extra;
    TextView tv_anchor_name;
    TextView tv_online_count;
    TextView tv_anchor_leave;
    TextView tv_pk_result;
    AlwaysMarqueeTextView tv_marquee;
    /**
     * Container of the room's overlay views; iconArrowClick toggles it and the web game panel
     * slides it.
     */
    View roomViewsRL;
    RoomMsgRL roomMsgRL;
    RoomBottomIconView bottomIconView;
    RoomEditView roomEditView;
    RoomGiftRL roomgiftRL;
    RoomWebRL roomWebRL;
    LuxGiftView luxGiftView;
    PathImageTouchView pathImageTouchView;
    MixUserListView mixuserListView;
    MixUserListView guizuListView;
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
    AudioAUserView audioUserView;
    AdminUserRL adminUserRL;
    BlackUserRL blackUserRL;
    MicWaitUserRL micWaitUserRL;
    RoomUserListRL roomUserListRL;
    KeyboardHeightObserver keyboardHeightObserver;
    OWTPublisher mPublisher;
    FocusTipHelper focusTipHelper;
    MoreFunctionDialog mRoomFunctionDialog;
    PkToZhuBoDialog pkToZhuBoDialog;
    LianMaiStatusDialog lianMaiUserStatusDialog;
    LianMaiStartDialog lianMaiStartDialog;
    /** The user's place among the co-hosts while on the co-host mic, else -1. */
    int lianMaiIndex = -1;
    private PayModeDialog payModeDialog;
    private HongBaoQiangTipDialog hongBaoTipDialog;
    private AdminManageDialog adminManageDialog;
    private MaiWeiManageDialog maiWeiManageDialog;
    private ShangMaiConfirmTip shangMaiConfirmTip;
    private XiaMaiConfirmTip xiaMaiConfirmTip;
    private LianMaiRequestPanel lianMaiRequestPanel;
    private PkApplyPanel pkApplyPanel;
    private PkRoomTip pkRoomTip;
    private TeamPkPanel teamPkPanel;
    private GameSelectDialog gameSelectDialog;
    private RoomProfilePopup profilePopup;
    private VolumeObserver volumeObserver;
    /**
     * Set on the first opening of the gift panel; it guards the one-time attach and decides
     * whether onDestroy releases the panel.
     */
    private boolean giftAttached;
    /**
     * Whether the gift panel is up; onBackPressed closes it before anything else.
     */
    private boolean giftPanelShown;
    /**
     * Cleared while the user co-hosts, so a fling can't leave the room mid-session.
     */
    private boolean pagerEnabled = true;
    /**
     * Set and cleared by follow and unfollow of the anchor; while true, showFollowTip does
     * nothing.
     */
    private boolean anchorFollowed;
    /**
     * Last mic state from the socket; null until the first change, and showMicWaitUser then passes
     * null.
     */
    private MicStatusInfo micStatus;
    /** The hot list's anchors, in order, for turning the room. */
    private final ArrayList<String> pagerAnchors = new ArrayList<>();
    /**
     * Detects room-turning flings; it is fed every event from dispatchTouchEvent.
     */
    private GestureDetector pagerDetector;
    /**
     * Posted FOLLOW_TIP_DELAY ms after creation; removed with all other posts in onDestroy.
     */
    private final Runnable followTipRunnable = new FollowTipRunnable(this);
    /**
     * Posted by showFollowTip to hide the tip FOLLOW_TIP_SHOW ms later; hideFollowTip removes it
     * so an early hide leaves no stale post pending.
     */
    private final Runnable hideFollowTipRunnable = new HideFollowTipRunnable(this);

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fullscreen_pull);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // Binds every view field; the setup hooks after this dereference them, and findViewById
        // returns null for an id the layout lacks.
        vv_live = findViewById(R.id.vv_live);
        iv_cover = findViewById(R.id.iv_cover);
        iv_bg = findViewById(R.id.iv_bg);
        iv_pu_above_bottom_extra = findViewById(R.id.iv_pu_above_bottom_extra);
        tv_anchor_name = findViewById(R.id.tv_anchor_name);
        tv_online_count = findViewById(R.id.tv_online_count);
        tv_anchor_leave = findViewById(R.id.tv_anchor_leave);
        tv_pk_result = findViewById(R.id.tv_pk_result);
        tv_marquee = findViewById(R.id.tv_marquee);
        roomViewsRL = findViewById(R.id.roomViewsRL);
        roomMsgRL = findViewById(R.id.roomMsgRL);
        bottomIconView = findViewById(R.id.bottomIconView);
        roomEditView = findViewById(R.id.roomEditView);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        roomWebRL = findViewById(R.id.roomWebRL);
        luxGiftView = findViewById(R.id.luxGiftView);
        pathImageTouchView = findViewById(R.id.pathImageTouchView);
        mixuserListView = findViewById(R.id.mixuserListView);
        guizuListView = findViewById(R.id.guizuListView);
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
        audioUserView = findViewById(R.id.audioUserView);
        adminUserRL = findViewById(R.id.adminUserRL);
        blackUserRL = findViewById(R.id.blackUserRL);
        micWaitUserRL = findViewById(R.id.micWaitUserRL);
        roomUserListRL = findViewById(R.id.roomUserListRL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // The cached user and the tip cache are read first, because later steps and every socket
        // handler read mUserInfo.
        mUserInfo = UserCache.getInstance().getCache();
        mTipCache = TipCache.getCache(getApplication());
        tv_anchor_name.setText(mRoomInfo.nickname);
        // The count starts at 0 until onViewerCountChanged brings the real one.
        tv_online_count.setText(getString(R.string.room_online_count, formatViewNum("0")));
        roomMsgRL.setRoomUerId(mRoomInfo.userid);
        // Gives the message list the anchor's id, then registers it; onDestroy calls release to
        // match.
        roomMsgRL.register();
        focusTipHelper = new FocusTipHelper(findViewById(R.id.focusTipLL));
        // Dialogs and panels are built once here and reused; onSetListener attaches their
        // callbacks and relies on them being non-null.
        mRoomFunctionDialog = new MoreFunctionDialog(this);
        pkToZhuBoDialog = new PkToZhuBoDialog(this);
        lianMaiUserStatusDialog = new LianMaiStatusDialog(this);
        lianMaiStartDialog = new LianMaiStartDialog(this);
        payModeDialog = new PayModeDialog(this);
        hongBaoTipDialog = new HongBaoQiangTipDialog(this);
        adminManageDialog = new AdminManageDialog(this);
        maiWeiManageDialog = new MaiWeiManageDialog(this);
        shangMaiConfirmTip = new ShangMaiConfirmTip(this);
        xiaMaiConfirmTip = new XiaMaiConfirmTip(this);
        lianMaiRequestPanel = new LianMaiRequestPanel(this);
        pkApplyPanel = new PkApplyPanel(this);
        pkRoomTip = new PkRoomTip(this);
        teamPkPanel = new TeamPkPanel(this);
        gameSelectDialog = new GameSelectDialog(this);
        profilePopup = new RoomProfilePopup(this, 0);
        mixuserListView.setActivity(this);
        guizuListView.setActivity(this);
        lqAdvListView.setActivity(this);
        marryLoveView.setActivity(this);
        // Shows the room cover until the stream plays; hideCover fades it out.
        ImageLoader.loadImage(this, iv_cover, ApiUrls.getImageUrl(getRoomCover()));
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // Listeners are separate classes built with this activity, which gives them its
        // package-private methods below.
        roomMsgRL.setListener(new RoomMsgListener(this));
        bottomIconView.setListener(new RoomBottomIconListener(this));
        roomEditView.setListener(new RoomEditListener(this));
        // The keyboard observer is created here and released in onDestroy.
        keyboardHeightObserver = new KeyboardHeightObserver(this, new RoomEditSizeListener(this));
        roomgiftRL.setListener(new RoomGiftListener(this));
        roomWebRL.setListener(new RoomWebListener(this));
        mixuserListView.setListener(new MixUserListener(this));
        guizuListView.setListener(new GuiZuOnlineUserListener(this));
        shouhuLuxView.setListener(new FloatAdvCallback(this));
        guiZuIconView.setListener(new GuiZuIconClickListener(this));
        userCardRL.setListener(new UserCardListener(this));
        focusTipHelper.setCallback(new FocusRoomerCallback(this));
        faHongBaoRL.setCallback(new FaHongBaoSendCallback(this));
        redPackView.setCallback(new RedPackOpenCallback(this));
        serviceRedPackView.setCallback(new ServiceRedPackCallback(this));
        flyMsgView.setListener(new SkipRoomFlyListener(this));
        lianmaiPkView.setListener(new LianMaiPkListener(this));
        marryLoveView.setListener(new FullScreenMarryLoveListener(this));
        pkZhuanPanWebRL.setListener(new ChengFaResultListener(this));
        audioUserView.setListener(new AudioUserListener(this));
        adminUserRL.setCallback(new AdminUserCallback(this));
        blackUserRL.setCallback(new BlackUserCallback(this));
        micWaitUserRL.setListener(new MicWaitActionListener(this));
        roomUserListRL.setCallback(new RoomUserListCallback(this));
        tv_marquee.setOnClickListener(new MarqueeClickListener(this));
        // A finished doodle goes out over the socket as one gift message holding the stroke type,
        // weight, colour, receiver and the drawn point lists, sent as the signed-in user for this
        // room's show.
        pathImageTouchView.setListener(new PathImageTouchView.PathTouchListener() {
            @Override
            public void onPathDrawn(String pathid, String pathNickName, String pathType, int pathWeight, int pathColor, ArrayList<ArrayList<Float>> points) {
                roomConnectHelper.sendGiftWithRoadPoints(pathType, pathWeight, pathColor, pathid, pathNickName, mUserInfo.userid,
                        mUserInfo.nickname, "", mRoomInfo.showid, mRoomNumber, points);
            }
        });
        tv_anchor_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomProfile();
            }
        });
        mRoomFunctionDialog.setCallback(new RoomFunctionCallback(this));
        pkToZhuBoDialog.setListener(new PkToZhuBoListener(this));
        lianMaiUserStatusDialog.setCallback(new LianMaiStatusCallback(this));
        lianMaiStartDialog.setCallback(new LianMaiStartCallback(this));
        payModeDialog.setCallback(new PayModeFinishListener(this));
        hongBaoTipDialog.setListener(new ShareChooseListener(this));
        adminManageDialog.setCallback(new RoomAdminCallback(this));
        maiWeiManageDialog.setListener(new ShangMaiListener(this));
        shangMaiConfirmTip.setCallback(new UserNumberListener(this));
        xiaMaiConfirmTip.setCallback(new SelfStepDownListener(this));
        lianMaiRequestPanel.setCallback(new LianMaiRequestCallback(this));
        pkApplyPanel.setCallback(new PkApplyCallback(this));
        pkRoomTip.setCallback(new PkAnotherRoomCallback(this));
        teamPkPanel.setCallback(new TeamPkCallback(this));
        gameSelectDialog.setListener(new GameSelectListener(this));
        gameSelectDialog.setGameListCallback(new GameSelectCallback(this));
        vv_live.setOnPreparedListener(new PreparedListener(this));
        vv_live.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        // Watches all of Settings.System (notifyForDescendants true) so volume changes are seen;
        // it is unregistered in onDestroy.
        volumeObserver = new VolumeObserver(this, handler);
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        pagerDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling turns the room only if paging is on, its vertical speed is at least
                // PAGER_VELOCITY px/s and larger than the horizontal, and it did not start over a
                // vertically scrolling view. Example: velocityY -1500 and velocityX 300 over a
                // non-scrolling area passes.
                if (!pagerEnabled || Math.abs(velocityY) < PAGER_VELOCITY || Math.abs(velocityY) < Math.abs(velocityX)
                        || scrollsVertically(getWindow().getDecorView(), e1.getRawX(), e1.getRawY())) {
                    return false;
                }
                // A negative velocityY is an upward swipe and opens the next room (step 1); a
                // downward one opens the previous room.
                turnRoom(velocityY < 0 ? 1 : -1);
                return true;
            }
        });
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Order: gifts are requested, the stream starts, the room tip is posted, the
        // message-height fix is posted to run after this method returns, then the socket connects
        // and the hot list loads; the follow tip is scheduled last.
        GiftCache.requestGifts(getApplication());
        startVideo();
        roomMsgRL.postRoomTip();
        handler.post(new ResizeMsgRunnable(this));
        connectRoom();
        loadPagerRooms();
        handler.postDelayed(followTipRunnable, FOLLOW_TIP_DELAY);
    }

    /**
     * Joins the room's socket as the signed-in user.
     */
    private void connectRoom() {
        // Every connection field is set before connect(); the host is the fixed WEBSOCKET_HOST and
        // the identity is the cached user's.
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // the room's views get every event, the up that ends a swipe too
        boolean turned = pagerDetector != null && pagerDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || turned;
    }

    /** Whether a shown view under the point scrolls vertically: a swipe there is the view's. */
    private static boolean scrollsVertically(View v, float x, float y) {
        // Hit-tests in screen coordinates to match the raw coordinates of the fling's first event;
        // a hidden view or a point outside its bounds never matches.
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return false;
        }
        // The view itself counts if it can scroll either way (1 is down, -1 is up).
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            return true;
        }
        // Otherwise it descends into the children, and any child under the point that scrolls
        // makes the answer true; a message list under the finger that can still scroll claims the
        // fling.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (scrollsVertically(((ViewGroup) v).getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // An open gift panel takes the back press and is closed.
        if (giftPanelShown) {
            hideGiftPanel();
            return;
        }
        if (!lqAdvListView.handleBack()) {
            return;
        }
        if (!mixuserListView.dismissIfShowing() || !guizuListView.dismissIfShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops all pending posts so no runnable touches views after destruction, then stops the
        // background jobs.
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        getContentResolver().unregisterContentObserver(volumeObserver);
        // Each registration made in setup is undone; the gift panel is released only if it was
        // ever attached.
        keyboardHeightObserver.release();
        roomMsgRL.release();
        if (giftAttached) {
            roomgiftRL.release();
        }
        mixuserListView.unregisterEventBus();
        guizuListView.unregisterEventBus();
        lqAdvListView.unregisterBus();
        flyMsgView.release();
        luxGiftView.release();
        lianmaiPkView.hide();
        pkZhuanPanWebRL.releaseWebView();
        profilePopup.dismiss();
        // The player is released before leaving RTC; stopRTC does nothing if the user was not
        // co-hosting.
        vv_live.release();
        stopRTC();
        super.onDestroy();
    }

    // ---- the stream

    void startVideo() {
        // Without a pull URL there is nothing to play, and the player's visibility stays as it
        // was.
        if (StringUtil.isEmptyOrNull(mRoomInfo.pull_url)) {
            return;
        }
        vv_live.setVisibility(View.VISIBLE);
        // a stopped or playing player takes a new source only once reset
        vv_live.reset();
        vv_live.setDataSource(mRoomInfo.pull_url);
        // Prepares asynchronously; PreparedListener, set in onSetListener, receives the ready
        // player.
        vv_live.prepareAsync();
    }

    void stopVideo() {
        vv_live.stop();
    }

    void toggleVideo() {
        // Reads isVideoOn as the caller has already set it: on restarts the stream, while off
        // stops it, hides the player and loads the audio background on the executor.
        if (isVideoOn) {
            startVideo();
        } else {
            stopVideo();
            vv_live.setVisibility(View.INVISIBLE);
            executor.execute(new AudioBgLoader(this));
        }
    }

    /**
     * Fits the video to the screen's width, keeping its aspect; a stream without a size fills the
     * screen.
     */
    void changeVideoSize(IMediaPlayer player) {
        int w = player.getVideoWidth();
        int h = player.getVideoHeight();
        android.view.ViewGroup.LayoutParams lp = vv_live.getLayoutParams();
        // A non-positive width or height makes the view fill the parent.
        if (w <= 0 || h <= 0) {
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Height = screen width × video height / video width, computed in long so the product
            // can't overflow int. Example: a 1080 px wide screen and a 720×1280 video give
            // 1080×1280/720 = 1920 px.
            lp.height = (int) ((long) getResources().getDisplayMetrics().widthPixels * h / w);
        }
        vv_live.setLayoutParams(lp);
    }

    void showScreenBg() {
        executor.execute(new ScreenBgLoader(this));
    }

    void hideCover() {
        // Fades the cover to transparent over viewAniTime; CoverHideAnimatorListener receives the
        // animation's callbacks.
        iv_cover.animate().alpha(0f).setDuration(viewAniTime).setListener(new CoverHideAnimatorListener(this));
    }

    /** The stream plays: the platform notice shows once. */
    void roomInitOK() {
        roomMsgRL.postNotice();
    }

    // ---- RTC (co-hosting)

    void startRTC(String channel) {
        // A second start is ignored; the flag is set before joining, so a call made during the
        // join is ignored too.
        if (isRtcOn) {
            return;
        }
        isRtcOn = true;
        lastRTCChannel = channel;
        RtcClient client = RtcClient.getInstance();
        // The observer and publish listener are set before joinRoom, so events that follow the
        // join reach them.
        client.setObserver(new OWTClientObserver() {
            @Override
            public boolean isAutoPublish() {
                return true;
            }

            /** A dropped channel is joined again, unless the user left it. */
            @Override
            public void onDisconnected() {
                // Rejoins only while the user still means to be connected; stopRTC clears isRtcOn
                // before leaving, so a disconnect that follows leaveRoom does not rejoin.
                if (isRtcOn) {
                    handler.post(new RtcRestartRunnable(FullScreenPullActivity.this));
                }
            }
        });
        client.setPublishListener(new OWTPublishListener() {
            @Override
            public void onSuccess(SuccessInfo info) {
                super.onSuccess(info);
                // Keeps the publisher for muteSelf and unMuteSelf; until it is set, both do
                // nothing.
                mPublisher = info.publisher;
            }
        });
        // Joins with the user's number as identity; onAgreeLianMaiSuccess passes the room number
        // as the channel.
        client.joinRoom(channel, mUserInfo.usernumber, null);
    }

    void stopRTC() {
        if (!isRtcOn) {
            return;
        }
        isRtcOn = false;
        mPublisher = null;
        RtcClient.getInstance().leaveRoom();
    }

    void muteSelf() {
        if (mPublisher != null) {
            mPublisher.setVolume(0f);
        }
    }

    void unMuteSelf() {
        if (mPublisher != null) {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Unmuting sets the publisher's volume to the music stream's level as a fraction:
            // level 6 of maximum 15 gives 0.4.
            mPublisher.setVolume((float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
    }

    boolean isInRTCTime() {
        return isRtcOn;
    }

    /** A team PK between two rooms (the other kinds are in one room). */
    boolean isLuanDouPk() {
        // False when no team PK is recorded; pk_type 1 is the one-room kind.
        return mTeamPkStartInfo != null && mTeamPkStartInfo.pk_type != 1;
    }

    /** The plain mic counts only outside a team PK and the marry game. */
    boolean checkNormalAudioValid() {
        return audioUserView.isOnMic() && !isTeamPkPrepareTime && !isTeamPkStartTime && !isTeamPkEndTime
                && !isMarryReadyTime && !isMarryStartTime && !isMarryPubTime && !isMarryEndTime;
    }

    // ---- turning the room

    void enablePager(boolean enable) {
        pagerEnabled = enable;
    }

    /** Loads the hot list's anchors, the rooms a swipe turns to. */
    private void loadPagerRooms() {
        // Posts with no parameters; the data array is decoded to LiveItem, and the anchor ids
        // replace the list on the main thread, so turnRoom only ever reads a complete list.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.LIVE_LIST_HOT, null, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    final ArrayList<LiveItem> items = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<LiveItem>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Items without an anchor are skipped, so the ids keep the list's
                            // order but may be fewer than its items.
                            pagerAnchors.clear();
                            for (LiveItem item : items) {
                                if (item.anchor != null) {
                                    pagerAnchors.add(item.anchor.id);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // On a parse failure the call is logged and the previous list stays, which is
                    // empty on the first load and so leaves turning off.
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                }
            }
        });
    }

    /** Opens the next (step 1) or previous (-1) room of the hot list. */
    private void turnRoom(int step) {
        // Turning needs at least two rooms and the current anchor in the list; otherwise the swipe
        // does nothing.
        int count = pagerAnchors.size();
        int index = pagerAnchors.indexOf(mRoomInfo.userid);
        if (count < 2 || index < 0) {
            return;
        }
        Intent intent = new Intent();
        // Adding count before the modulo keeps the index non-negative, since Java's % keeps the
        // sign of its left side. With 5 rooms, index 4 and step 1 give (4+1+5)%5 = 0, the first
        // room; index 0 and step -1 give (0-1+5)%5 = 4, the last.
        intent.putExtra("USERID", pagerAnchors.get((index + step + count) % count));
        intent.putExtra("VIEWERSOURCE", mViewerSource);
        WatchLiveActivity.startFrom(this, intent);
        // This room finishes after the next one starts, so back does not return here.
        finish();
    }

    void skipToRoom(String roomNumber) {
        skipToRoom(roomNumber, mViewerSource);
    }

    /**
     * Opens a room by number through WatchLiveActivity, passes on where the viewer came from, and
     * finishes this room.
     */
    void skipToRoom(String roomNumber, String source) {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", roomNumber);
        intent.putExtra("VIEWERSOURCE", source);
        WatchLiveActivity.startFrom(this, intent);
        finish();
    }

    // ---- following

    /**
     * Follows the user (follow/); following the anchor also tells the room.
     */
    void focusRoomer(final String userId, String extra1, String extra2) {
        // The user id is appended to the follow path; a failed request shows the network message.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_FOLLOW + userId, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                showNetException();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                // A non-200 answer stops here after showing the API's message.
                if (!isOk(call, result)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Following the anchor also sets anchorFollowed, tells the room over the
                        // socket and hides the tip.
                        if (isAnchor(userId)) {
                            anchorFollowed = true;
                            roomConnectHelper.sendAddFav(mRoomNumber, mUserInfo.nickname);
                            hideFollowTip();
                        }
                        // The card is updated only if it still shows this user, since another card
                        // may have opened while the request ran.
                        if (userId.equals(userCardRL.getUserId())) {
                            userCardRL.setFollowed(true);
                        }
                        showToastShort(getString(R.string.room_follow_done));
                    }
                });
            }
        });
    }

    /** Unfollows the user of the open card. */
    void unFocusRoomer() {
        // Takes the id from the open card at call time; with no user on the card there is nothing
        // to unfollow.
        final String userId = userCardRL.getUserId();
        if (userId == null) {
            return;
        }
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_UNFOLLOW + userId, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                showNetException();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                if (!isOk(call, result)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unfollowing the anchor clears anchorFollowed, so a later showFollowTip
                        // can show the tip again.
                        if (isAnchor(userId)) {
                            anchorFollowed = false;
                        }
                        if (userId.equals(userCardRL.getUserId())) {
                            userCardRL.setFollowed(false);
                        }
                    }
                });
            }
        });
    }

    /** Whether an answer says OK; else its message is shown. */
    private boolean isOk(CallMessage call, String result) {
        try {
            JsonObject answer = new Gson().fromJson(result, JsonObject.class);
            // api_code is compared as a string: "200" passes, while "401" shows api_msg and
            // returns false.
            if ("200".equals(answer.get("api_code").getAsString())) {
                return true;
            }
            showApiError(answer.get("api_msg").getAsString());
        } catch (Exception e) {
            HttpManager.getInstance(getApplication()).logWithMessage(call, result);
            showJsonError();
        }
        return false;
    }

    void showFollowTip() {
        // No tip once the anchor is followed or the room is closing.
        if (anchorFollowed || isFinishing()) {
            return;
        }
        focusTipHelper.show(mRoomInfo.nickname);
        // Hides the tip FOLLOW_TIP_SHOW ms (10 s) later.
        handler.postDelayed(hideFollowTipRunnable, FOLLOW_TIP_SHOW);
    }

    void hideFollowTip() {
        handler.removeCallbacks(hideFollowTipRunnable);
        focusTipHelper.hide();
    }

    // ---- panels

    void iconGiftClick() {
        // The gift panel is attached lazily on its first opening, and giftAttached makes this
        // happen once.
        if (!giftAttached) {
            giftAttached = true;
            roomgiftRL.attach(this);
        }
        roomgiftRL.setVisibility(View.VISIBLE);
        // Slides the panel to offset 0; hideGiftPanel passes the panel's height instead.
        roomgiftRL.animatePanel(0, viewAniTime);
        giftPanelShown = true;
    }

    private void hideGiftPanel() {
        // The panel stays VISIBLE; only its slide offset changes.
        roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), viewAniTime);
        giftPanelShown = false;
    }

    void iconGameClick() {
        showGameList();
    }

    /** Hides or shows the room's overlay views, leaving the stream. */
    void iconArrowClick() {
        if (roomViewsRL.getVisibility() == View.VISIBLE) {
            hideRoomView();
        } else {
            showRoomView();
        }
    }

    /** Loads the room's web games (game) and lists them. */
    void showGameList() {
        // Loads the game list; the dialog opens whether or not the load worked.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GAME, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                showNetException();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                // Stays null on a non-200 answer or a parse error, and the dialog is then given
                // null.
                ArrayList<GameItem> games = null;
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        games = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<GameItem>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                }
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
        // The dialog's switches are filled from the current state each time before it opens.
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
        mixuserListView.showShouHuList(mRoomNumber);
    }

    void showOnlineList() {
        mixuserListView.showUserList(mRoomNumber);
    }

    void toKaiGuiZu() {
        ActivityRegistry.getActivity("GUIZUACTIVITY").startActivity(this, null);
    }

    void toKaiShouHu() {
        // Opening a guard for this room passes the room number and the anchor's id.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", mRoomNumber);
        intent.putExtra("USERID", mRoomInfo.userid);
        ActivityRegistry.getActivity("KAISHOUHUACTIVITY").startActivity(this, intent);
    }

    /** A room's play-with (wan) orders: none are offered to a viewer of a video room. */
    void showWanList() {
        showToastShort(getString(R.string.room_wan_none));
    }

    void showFaHongBao() {
        // The gift panel is closed before the red-pack sender opens.
        hideGiftPanel();
        faHongBaoRL.show();
    }

    /**
     * A doodle gift is drawn on the screen before it goes out; without a receiver chosen it goes
     * to the anchor.
     */
    void showTuYaView(Gift gift, String userId, String nickname, ArrayList<GiftReceUser> receUsers) {
        hideGiftPanel();
        pathImageTouchView.show(gift, StringUtil.isEmptyOrNull(userId) ? mRoomInfo.userid : userId,
                StringUtil.isEmptyOrNull(nickname) ? mRoomInfo.nickname : nickname);
    }

    /**
     * The card of a user (from a message row, a list or a seat); the anchor and the admins may
     * manage them.
     */
    void showUserInfo(String userId, MicStatusInfo.User seatUser) {
        if (StringUtil.isEmptyOrNull(userId)) {
            return;
        }
        // An empty id opens nothing. Management is offered only when the viewer is the anchor or
        // an admin and the card is not their own; the third flag says whether the card's user is
        // an admin.
        userCardRL.show(userId, (isAnchor() || isAdmin()) && !userId.equals(mUserInfo.userid), isAdmin(userId));
    }

    /**
     * The seat and list overloads all open the same card through the two-argument form.
     */
    void showUserInfo(String userId, MicStatusInfo.User seatUser, boolean fromSeat) {
        showUserInfo(userId, seatUser);
    }

    void showMicUser(String userId, boolean isZhuChi, boolean isMe, int index) {
        showUserInfo(userId, null);
    }

    /** Chats with the user privately in the room: the input goes out as a private message. */
    void toChatActivity(String userId, String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        intent.putExtra("NICKNAME", nickname);
        ActivityRegistry.getActivity("ROOMCHATACTIVITY").startActivity(this, intent);
    }

    void showGuanLiDilaog(String userId, boolean isAdmin, boolean isMuted) {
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
        // The room number is the only parameter sent.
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
                            // The black list is shown as is; the admin list is also told whether
                            // the viewer may manage it (anchor or admin).
                            if (black) {
                                blackUserRL.show(users);
                            } else {
                                adminUserRL.show(users, isAnchor() || isAdmin());
                            }
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is only logged, and no panel opens.
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                }
            }
        });
    }

    /** The room's introduction, under the anchor's name. */
    void showRoomProfile() {
        // The popup's text is refreshed from mRoomInfo before it drops down below the anchor's
        // name; onRoomSettingChange keeps that text current.
        profilePopup.setProfile(mRoomInfo.roomprofile);
        profilePopup.showProfile();
        profilePopup.showAsDropDown(tv_anchor_name);
    }

    void showPkEdit() {
        pkToZhuBoDialog.show();
    }

    void showMicWaitUser() {
        // Passes the waiting users from the last mic status, or null before any status has
        // arrived.
        micWaitUserRL.show(micStatus == null ? null : micStatus.waitusers, mIsZhuChi, mUserInfo.userid);
    }

    void showShangMaiApplyTip() {
        shangMaiConfirmTip.show();
    }

    void showXiaMaiApplyTip() {
        xiaMaiConfirmTip.show();
    }

    void showMaiWeiManage(String position) {
        // Passes whether the seat at this position is locked, as the seat view reports it.
        maiWeiManageDialog.show(position, mIsZhuChi, audioUserView.isSeatLocked(position));
    }

    void showChengFaResult(String result) {
        handler.post(new ChenFaResultRunnable(this, result));
    }

    void hideLianMaiPkView() {
        lianmaiPkView.hide();
    }

    // ---- moving the views (the web game panel)

    void checkKeyBoard() {
        // Hides the soft input only while the edit view is showing.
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
        // Clamped to non-negative: distance 80 moves the overlay 80 px down, while -20 leaves it
        // at 0.
        roomViewsRL.setTranslationY(Math.max(0, distance));
    }

    void transViewUp(float distance) {
        // Moves up by the distance and never down: 50 gives -50, while -20 gives 0.
        roomViewsRL.setTranslationY(Math.min(0, -distance));
    }

    void doneTransViewDown() {
        // Animates back to 0 over viewAniTime and clears the moved-down flag.
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
        hasTransViewDown = false;
    }

    /**
     * The touch arguments are ignored; it ends the slide like the plain form.
     */
    void doneTransViewDown(float x, float y, ArrayList<Touch> touches) {
        doneTransViewDown();
    }

    void doneTransViewRight(float x, float y, ArrayList<Touch> touches) {
        // Slides back horizontally over viewAniTime and clears the moved-right flag.
        roomViewsRL.animate().translationX(0).setDuration(viewAniTime);
        hasTransGameRight = false;
    }

    void doneTransViewUp() {
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
    }

    void doneTransViewUp(float x, float y, ArrayList<Touch> touches) {
        doneTransViewUp();
    }

    /** The message list may use the space above the bottom bar up to a quarter of the screen. */
    void resizeMsgMaxHeight() {
        // Caps the list at a quarter of the screen height: 2400 px gives 600 px.
        roomMsgRL.applyMaxHeight(getResources().getDisplayMetrics().heightPixels / 4, true);
    }

    /**
     * A fly message (type 0 SFM, 1 SAN, 2 red packet) joins the fly line; a tap on it jumps to
     * its room (skiproomnumber).
     */
    void formatFlyItem(CostumFlyMsgExtra extra, int type, String msg, String fromid, String state) {
        // The item is built on the calling thread and added on the main thread; without an extra
        // it has no room to jump to.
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

    AnchorLeaveData thisAnchorLeaveData() {
        // Returns a fresh event object on each call.
        return new AnchorLeaveData();
    }

    VideoPauseData thisVideoPauseData() {
        return new VideoPauseData();
    }

    // ---- what the loaders and runnables post

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenBg(ScreenBgBitmapData data) {
        // EventBus delivers these subscribers on the main thread; each shows the bitmap field
        // current at delivery, so the field has to be set before its event is posted.
        iv_bg.setImageBitmap(mCloseBitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorLeaveBitmap(AnchorLeaveBitmapData data) {
        iv_bg.setImageBitmap(mLeaveBitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorPauseBitmap(AnchorPauseBitmapData data) {
        // A pause shows mCloseBitmap, the same image as video closed.
        iv_bg.setImageBitmap(mCloseBitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCloseBitmap(VideoCloseBitmapData data) {
        iv_bg.setImageBitmap(mCloseBitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioBg(AudioBgBitmapData data) {
        iv_bg.setImageBitmap(mAudioBgBM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLianMaiBg(LianMaiExtraBmData data) {
        iv_bg.setImageBitmap(mCloseBitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarryBg(MarryExtraBmData data) {
        iv_bg.setImageBitmap(mMarryBitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkBg(PkExtraBmData data) {
        // A PK shows two images: the background and the strip above the bottom bar, which
        // onGetPKEnd hides again.
        iv_bg.setImageBitmap(mPkBGBitmap);
        iv_pu_above_bottom_extra.setImageBitmap(mPkExtraBitmap);
        iv_pu_above_bottom_extra.setVisibility(View.VISIBLE);
    }

    /** The anchor left: the stream stops and the "anchor left" background shows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorLeft(AnchorLeaveData data) {
        // Stops the stream, shows the left label and loads the left background on the executor;
        // onAnchorEnter hides the label and restarts the stream.
        stopVideo();
        tv_anchor_leave.setVisibility(View.VISIBLE);
        executor.execute(new AnchorLeaveBgLoader(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPaused(VideoPauseData data) {
        // Works like the anchor leaving but shows no label.
        stopVideo();
        executor.execute(new AnchorPauseBgLoader(this));
    }

    // ---- the room's socket (these run on the socket's thread)

    @Override
    public void onSomeOneConnected(WelcomInfo info) {
        // The base class handles the arrival first, then the welcome row is added.
        super.onSomeOneConnected(info);
        roomMsgRL.postWelcome(info);
    }

    @Override
    protected void onAnchorEnter() {
        // Switched to the main thread because this callback comes on the socket's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_anchor_leave.setVisibility(View.GONE);
                startVideo();
            }
        });
    }

    @Override
    protected void onAnchorLeave() {
        // Handed to the executor instead of running on the socket's thread.
        executor.execute(new ThisAnchorLeaveRunnable(this));
    }

    @Override
    public void onViewerCountChanged(final String viewerCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is formatted for the label and passed unchanged to both user lists.
                tv_online_count.setText(getString(R.string.room_online_count, formatViewNum(viewerCount)));
                mixuserListView.setUserNum(viewerCount);
                guizuListView.setUserNum(viewerCount);
            }
        });
    }

    @Override
    public void onGuiBinCountChanged(final String guibinCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guiZuIconView.setCount(guibinCount);
                mixuserListView.setGuiZuNum(guibinCount);
                guizuListView.setGuiZuNum(guibinCount);
            }
        });
    }

    /** The anchor changed the title or the introduction. */
    @Override
    public void onRoomSettingChange(final RoomSettingInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps mRoomInfo in step, so the next showRoomProfile shows the new text.
                mRoomInfo.showtitle = info.showtitle;
                mRoomInfo.roomprofile = info.roomprofile;
                profilePopup.setProfile(info.roomprofile);
            }
        });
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
        // Splits the sender on '-': "123-nick-5-x" gives id 123, name nick and level 5, while
        // "123" alone gives name 123 and an empty level. The row goes to the normal list with the
        // user as receiver.
        String[] from = info.getFromid().split("-");
        PublicMsg msg = new PublicMsg();
        msg.setFromid(from[0]);
        msg.setFromname(from.length > 1 ? from[1] : from[0]);
        msg.setFromlevel(from.length > 2 ? from[2] : "");
        msg.setToname(mUserInfo.nickname);
        msg.setContent(info.getContent());
        roomMsgRL.postLiveMsg(msg);
    }

    @Override
    public void onGetSysMsg(SYSInfo info) {
        // System rows are dropped while isSysMsgOn is off.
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
     * A gift row for everyone, its animation, and the sender's new balance when it is the user.
     */
    @Override
    public void onGetGift(final SGGInfo info) {
        // The row is posted from the socket's thread; the animation and the balance change run on
        // the main thread.
        roomMsgRL.postSgg(info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luxGiftView.showGift(info.getGiftid(), false);
                // Only the user's own balance changes, taken from the balance the gift message
                // carries.
                if (mUserInfo.userid.equals(info.getFromid())) {
                    updateBalance(info.getFromyue());
                }
            }
        });
    }

    /** Keeps the user's new balance and tells the panels. */
    void updateBalance(String balance) {
        // An empty balance is ignored, so a message without one never clears the cached value.
        if (StringUtil.isEmptyOrNull(balance)) {
            return;
        }
        // Rereads the cache, writes and saves the new balance, and replaces mUserInfo before
        // posting NotifyUserData, so this class and the listeners agree.
        UserCache cache = UserCache.getInstance().getCache();
        cache.balance = balance;
        UserCache.getInstance().saveCache(cache);
        mUserInfo = cache;
        EventBus.getDefault().post(new NotifyUserData(cache));
    }

    @Override
    public void onGetFlyMsg(SFMInfo info) {
        // Fly messages are prepared on the executor in arrival order.
        executor.execute(new SfmFlyRunnable(this, info));
    }

    @Override
    public void onGetServiceMsg(SANInfo info) {
        executor.execute(new SanFlyRunnable(this, info));
    }

    @Override
    public void onGetRedPack(final HBFInfo info) {
        // The fly-line entry is built on the executor while the pack is added on the main thread;
        // a pack the user sent also updates their balance.
        executor.execute(new HbfFlyRunnable(this, info));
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
                // Only the user's own grab is handled; results for others are ignored.
                if (!mUserInfo.userid.equals(info.getUserid())) {
                    return;
                }
                // Adds the amount to the cached balance, so 100 and a get of 25 give 125; a zero
                // or negative amount leaves the balance alone, but the dialog still shows.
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
        handler.post(new ShouhuLuxRefreshRunnable(this));
    }

    @Override
    public void onBeginPayMode(final BeginPayInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The price is set before the dialog shows; onEndPayMode cancels it.
                payModeDialog.setPrice(info.getPrice());
                payModeDialog.show();
            }
        });
    }

    @Override
    public void onEndPayMode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payModeDialog.cancel();
            }
        });
    }

    @Override
    public void onLianMaiRequest(final LianMaiRequestInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is stored before the panel shows.
                mLianMaiRequestInfo = info;
                lianMaiRequestPanel.setName(info.getNickname());
                lianMaiRequestPanel.show();
            }
        });
    }

    /** The anchor invites the user to co-host: the user may ask to. */
    @Override
    public void onUserLianMaiApply(UserLianMaiApplyInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lianMaiStartDialog.show();
            }
        });
    }

    /** The anchor agreed: the user leaves the stream for the co-host mic (RTC) and says so. */
    @Override
    public void onAgreeLianMaiSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Order: the pull stream stops, the RTC channel named by the room number is
                // joined, paging is turned off so a swipe can't leave mid-session, the bottom bar
                // switches mode and the room is told; onSomeOneXiaMai undoes these.
                stopVideo();
                startRTC(mRoomNumber);
                enablePager(false);
                bottomIconView.setLianMaiMode(true);
                roomConnectHelper.sendLianMaiAnnounce(mRoomNumber);
            }
        });
    }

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
     * A PK began: the other room can be visited, and the PK background and panel show, the asker's
     * room on the left.
     */
    @Override
    public void onGetPKStart(PKStartInfo info) {
        // The remote room is the side that is not this one: if this room is from, the remote is
        // to, and the reverse.
        mRemoteAnchorRoomNumber = mRoomNumber.equals(info.from) ? info.to : info.from;
        executor.execute(new PkBgLoader(this));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pkRoomTip.show();
                tv_pk_result.setVisibility(View.GONE);
                // Scores start at 0 to 0 when the PK is accepted; onGetPKValue updates them.
                lianmaiPkView.setValues("0", "0");
                lianmaiPkView.onPkAccepted();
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

    /** The PK ended: its background goes, and the winner shows (the asker's side is blue). */
    @Override
    public void onGetPKEnd(final PKEndInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the PK strip, reloads the plain background and shows the result: a winner
                // equal to from shows blue's win, equal to to shows red's, and anything else a
                // draw.
                iv_pu_above_bottom_extra.setVisibility(View.GONE);
                executor.execute(new ScreenBgLoader(FullScreenPullActivity.this));
                int text = info.winner.equals(info.from) ? R.string.anchor_pk_win_blue
                        : info.winner.equals(info.to) ? R.string.anchor_pk_win_red : R.string.anchor_pk_draw;
                tv_pk_result.setText(text);
                tv_pk_result.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onGetPKOver(PkOverInfo pkOverInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLianMaiPkView();
                tv_pk_result.setVisibility(View.GONE);
            }
        });
    }

    /** The team PK is ready: the viewer may start or stop it. */
    @Override
    public void onTeamPKReady() {
        // The flag is set on the socket's thread before the panel shows on the main thread.
        isTeamPkPrepareTime = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                teamPkPanel.show();
            }
        });
    }

    @Override
    public void onTeamPKStart(final TeamPkStartInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The start info is kept for the wheel at the end and for isLuanDouPk, and the
                // prepare phase ends as the start phase begins.
                mTeamPkStartInfo = info;
                isTeamPkPrepareTime = false;
                isTeamPkStartTime = true;
                lianmaiPkView.onPkAccepted();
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

    /** The team PK ended: the punishment wheel turns for it. */
    @Override
    public void onTeamPKEnd(TeamPKEndInfo info) {
        // The phase moves from start to end; the wheel needs the start info's id and is skipped
        // without it.
        isTeamPkStartTime = false;
        isTeamPkEndTime = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTeamPkStartInfo != null) {
                    pkZhuanPanWebRL.showZhuanPan(FullScreenPullActivity.this, mTeamPkStartInfo.id);
                }
            }
        });
    }

    @Override
    public void onTeamPKOver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears every team PK phase and the start info, then hides the PK view.
                isTeamPkPrepareTime = false;
                isTeamPkStartTime = false;
                isTeamPkEndTime = false;
                mTeamPkStartInfo = null;
                hideLianMaiPkView();
            }
        });
    }

    @Override
    public void onMarryReady() {
        // Ready sets its phase and loads the marry background; start moves ready to start; over
        // clears all four phases and reloads the plain background.
        isMarryReadyTime = true;
        executor.execute(new MarryBgLoader(this));
    }

    @Override
    public void onMarryStart() {
        isMarryReadyTime = false;
        isMarryStartTime = true;
    }

    @Override
    public void onMarryOver() {
        isMarryReadyTime = false;
        isMarryStartTime = false;
        isMarryPubTime = false;
        isMarryEndTime = false;
        executor.execute(new ScreenBgLoader(this));
    }

    @Override
    public void onMicStatusChange(MicStatusInfo info) {
        // Kept for showMicWaitUser; nothing is redrawn here.
        micStatus = info;
    }

    /** A co-host went on: the co-host background shows. */
    @Override
    public void onSomeOneShangMai(ShangMaiInfo info) {
        // Matches the user by user number and records their co-host place, the one that
        // onSomeOneXiaMai checks.
        if (mUserInfo.usernumber.equals(info.getUsernumber())) {
            lianMaiIndex = info.getIndex();
        }
        // The co-host background loads for anyone going on, not only the user.
        executor.execute(new LianMaiBgLoader(this));
    }

    /** The user's co-host place was emptied: back from the co-host mic to the stream. */
    @Override
    public void onSomeOneXiaMai(final XiaMaiInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when the user holds a place and that place was emptied: lianMaiIndex 2
                // with index 2 returns the user to the stream, while index 1 is ignored.
                if (lianMaiIndex < 0 || info.getIndex() != lianMaiIndex) {
                    return;
                }
                // Undoes onAgreeLianMaiSuccess: it leaves RTC, restores the bottom bar and paging,
                // restarts the stream and reloads the plain background.
                lianMaiIndex = -1;
                stopRTC();
                bottomIconView.setLianMaiMode(false);
                enablePager(true);
                startVideo();
                executor.execute(new ScreenBgLoader(FullScreenPullActivity.this));
            }
        });
    }

    /**
     * The anchor turned the video off (a cover for this room) or on again (no cover): off, the
     * stream stops and the video-closed background shows.
     */
    @Override
    public void onRoomVideoCover(VideoCoverInfo info) {
        for (final VideoCoverInfo.VideoCover cover : info.covers) {
            // Entries for other rooms are skipped; for this room an empty coverpath restarts the
            // stream, and any other value stops it and loads the closed background.
            if (!mRoomNumber.equals(cover.roomnumber)) {
                continue;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (StringUtil.isEmptyOrNull(cover.coverpath)) {
                        startVideo();
                    } else {
                        stopVideo();
                        vv_live.setVisibility(View.INVISIBLE);
                        executor.execute(new VideoCloseBgLoader(FullScreenPullActivity.this));
                    }
                }
            });
        }
    }

    @Override
    public void onVideoPause() {
        executor.execute(new VideoPauseRunnable(this));
    }

    @Override
    public void onVideoRestart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startVideo();
            }
        });
    }

    @Override
    public void onForceClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the base class's force-close on the main thread.
                FullScreenPullActivity.super.onForceClose();
            }
        });
    }

    @Override
    public void onKickOut(final KickOutInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the base class's kick-out handling on the main thread.
                FullScreenPullActivity.super.onKickOut(info);
            }
        });
    }
}
