/*
 * Runs the anchor's voice room from start to close. afterOnCreate starts the show and connects the
 * room socket, and once the socket reports this user connected, the anchor asks for the host seat.
 * Each seat status message refreshes AudioRoomMicControl and then runs checkRtc, which queues
 * publish or stop tasks on a single background executor. The mPublisher field gates muting and
 * music: while it is null, those calls change only local state or do nothing. Socket callbacks go
 * through runOnUiThread before touching views, and track picks, controls and background bitmaps
 * arrive as EventBus posts handled on the main thread.
 */
package com.bratetix.commonapp.module.room.anchor.audio;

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
import com.bratetix.commonapp.cache.music.MusicPlayCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.anchor.AnchorActivity;
import com.bratetix.commonapp.module.room.dialog.game.GameListCallback;
import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.extra.audio.ChangeRoomSettingData;
import com.bratetix.commonapp.module.room.extra.audio.OpenAdminClickData;
import com.bratetix.commonapp.module.room.extra.audio.dialog.MicManageDialog;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;
import com.bratetix.commonapp.module.room.extra.audio.userview.OrderUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.SecretUserView;
import com.bratetix.commonapp.module.room.extra.audio.userview.ShouHuModeView;
import com.bratetix.commonapp.module.room.extra.audio.userview.VoiceMarryView;
import com.bratetix.commonapp.module.room.extra.audio.userview.control.AudioRoomMicControl;
import com.bratetix.commonapp.module.room.extra.audio.userview.control.SecretTimeData;
import com.bratetix.commonapp.module.room.extra.likeyy.view.AudioAUserView;
import com.bratetix.commonapp.module.room.extra.music.playlist.MusicControlData;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicLocalSelectData;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.PlayListChangeData;
import com.bratetix.commonapp.module.room.operate.AdminManageDialog;
import com.bratetix.commonapp.module.room.popup.mic.MaiWeiManageDialog;
import com.bratetix.commonapp.module.room.popup.xiamai.XiaMaiConfirmTip;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaDialog;
import com.bratetix.commonapp.widget.view.edit.KeyboardHeightObserver;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.micwaituser.MicWaitUserRL;
import com.bratetix.commonapp.widget.view.roomuser.mix.MixUserListView;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;
import com.bratetix.commonbase.config.ParamKeys;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MarryMvpInfo;
import com.bratetix.live.entity.MicApplyInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomSettingInfo;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice room on the anchor's side: starts the voice show, takes the host seat, shows the
 * seats of the room's type (AudioRoomMicControl over the five seat views), manages the seats,
 * publishes the anchor's voice (RTC) and plays the room's music through the publisher.
 */
public class AudioPushActivity extends AnchorActivity {

    /**
     * A voice level above this counts as speaking.
     */
    private static final double VOICE_LEVEL = 0.1;

    public RoomBottomIconView bottomIconView;
    public RoomEditView roomEditView;
    public RoomMsgRL roomMsgRL;
    public RoomWebRL roomWebRL;
    public RoomGiftRL roomgiftRL;
    public MixUserListView mixuserListView;
    public LuxGiftView luxGiftView;
    public AudioAUserView audioUserView;
    public VoiceMarryView voiceMarryView;
    private OrderUserView orderUserView;
    private ShouHuModeView shouHuModeView;
    private SecretUserView secretUserView;
    private MicWaitUserRL micWaitUserRL;
    private UserCardRL userCardRL;
    private FloatAdvFL floatAdvFL;
    private View roomViewsRL;
    private ImageView iv_bg;
    private TextView tv_room_title;
    private TextView tv_roomtype;
    private TextView tv_secret_time;
    private ImageView iv_order_edit;
    private TextView tv_order_list;

    public AudioRoomMicControl voiceUserViewControl;
    public MoreFunctionDialog mRoomFunctionDialog;
    public KeyboardHeightObserver keyboardHeightObserver;
    private MicManageDialog micManageDialog;
    private MaiWeiManageDialog maiWeiManageDialog;
    private XiaMaiConfirmTip xiaMaiConfirmTip;
    private EmojiSvgaDialog emojiSvgaDialog;
    private GameSelectDialog gameSelectDialog;
    private AdminManageDialog adminManageDialog;

    public OWTPublisher mPublisher;
    public BitmapData bitmapData;
    public MusicPlayItem mPlayIngMusicBG;
    /**
     * -1 means no track has played yet, so the sequential next in playNext is (-1 + 1) % size = 0,
     * the first track.
     */
    private int mPlayingIndex = -1;
    public UserCache mUserInfo;
    /**
     * Duration in milliseconds for the panel slide and the room view snap-back animations.
     */
    public long viewAniTime = 300;

    /**
     * Tracks whether publishing is running, so checkRtc queues start or stop tasks once per change
     * and onDestroy queues a stop only when one is needed.
     */
    public boolean isRtcOn = false;
    public boolean isSelfXiaMai = false;
    public boolean isVideoing = false;
    /**
     * Starts true and is set true again each time a downward drag settles in doneTransViewDown.
     */
    public boolean hasTransViewDown = true;
    public boolean hasTransViewRight = false;
    public boolean hasTransGameRight = false;
    /**
     * Whether the anchor's mic is open; onSelfVolumnChange reports speaking only while this is
     * true.
     */
    private boolean voicing = false;
    /**
     * The last speaking state sent to the room, so onSelfVolumnChange sends only the changes.
     */
    private boolean speaking = false;
    /**
     * The latest mic queue from onMicStatusChange; it stays null until the first status message.
     */
    private ArrayList<MicStatusInfo.User> waitUsers;
    /**
     * Updated by onVoiceTypeChange and passed to the room setting screen.
     */
    private String mRoomType = VoiceRoomTypeConfig.NORMAL;
    /**
     * Null until the first room setting message.
     */
    private String mRoomProfile;

    /**
     * Main-thread handler; onDestroy clears it, so a download that finishes late posts nothing
     * that still runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so RTC start, publish, stop and music downloads run one at a time in the
     * order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private VolumeObserver volumeObserver;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // The cached user is read once and used for the socket login, seat lookups and speaking
        // reports.
        mUserInfo = UserCache.getInstance().getCache();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_push);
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
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Relies on mRoomInfo already being filled when the views are set up.
        tv_room_title.setText(mRoomInfo.getRoomTitle());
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
        // The seats start in the normal layout until a voice type message sets the real type.
        voiceUserViewControl.setRoomType(VoiceRoomTypeConfig.NORMAL);
        mRoomFunctionDialog = new MoreFunctionDialog(this);
        micManageDialog = new MicManageDialog(this);
        maiWeiManageDialog = new MaiWeiManageDialog(this);
        xiaMaiConfirmTip = new XiaMaiConfirmTip(this);
        emojiSvgaDialog = new EmojiSvgaDialog(this);
        gameSelectDialog = new GameSelectDialog(this);
        adminManageDialog = new AdminManageDialog(this);
        mixuserListView.setActivity(this);
        mixuserListView.setAnchor(true);
        // The gift panel is attached to this activity here and released in onDestroy.
        roomgiftRL.attach(this);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        bottomIconView.setListener(new AnchorBottomIconListener(this));
        // Switches the bottom bar to the voice room's set of icons.
        bottomIconView.showVoiceIcons();
        // The anchor keeps the room's mic queue.
        bottomIconView.showMicWait();
        roomEditView.setListener(new RoomEditListener(this));
        keyboardHeightObserver = new KeyboardHeightObserver(this, new EditViewKeyboardListener(this));
        roomWebRL.setListener(new AnchorRoomWebListener(this));
        mixuserListView.setListener(new OnlineUserListener2(this));
        userCardRL.setListener(new AnchorUserCardListener(this));
        micWaitUserRL.setListener(new AnchorMicWaitUserListener(this));
        floatAdvFL.setListener(new AnchorFloatAdvListener(this));
        audioUserView.setListener(new AudioUserViewListener2(this));
        orderUserView.setListener(new OrderUserListener(this));
        shouHuModeView.setListener(new ShouHuModeListener(this));
        voiceMarryView.setListener(new VoiceMarryListener(this));
        micManageDialog.setListener(new UserActionListener(this));
        maiWeiManageDialog.setListener(new RoomUserListener(this));
        xiaMaiConfirmTip.setCallback(new SelfMicDownListener(this));
        mRoomFunctionDialog.setCallback(new MoreFunctionListener(this));
        emojiSvgaDialog.setListener(new EmojiListener(this));
        adminManageDialog.setCallback(new AnchorAdminCallback());
        gameSelectDialog.setGameListCallback(new GameListCallback() {
            @Override
            public void onGameSelected(GameItem item) {
                openGame(item, mUserInfo, roomWebRL);
            }
        });
        // Both buttons are routed to onClick, which opens the settings or closes the room.
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        volumeObserver = new VolumeObserver(this, handler);
        // With descendants included, a change under any system setting URI wakes the observer on
        // the main handler; onDestroy unregisters it.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        roomMsgRL.setRoomUerId(mRoomInfo.userid);
        // The show is requested before the socket connects; taking the seat waits for
        // onSelfConnected.
        startVoiceShow();
        connectRoom();
    }

    private void connectRoom() {
        // Every field of the connection is set before connect() is called.
        roomConnectHelper.setUrl(ApiUrls.WEBSOCKET_YUYIN_HOST);
        roomConnectHelper.setRoomNumber(mRoomNumber);
        roomConnectHelper.setNickname(mUserInfo.nickname);
        roomConnectHelper.setToken(mUserInfo.token);
        roomConnectHelper.setUserId(mUserInfo.userid);
        roomConnectHelper.setUserNumber(mUserInfo.usernumber);
        roomConnectHelper.connect();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_setting) {
            showRoomSetting();
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending main-thread posts, such as a finished music download, so none of them
        // runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(volumeObserver);
        keyboardHeightObserver.release();
        voiceUserViewControl.release();
        roomMsgRL.release();
        roomgiftRL.release();
        mixuserListView.unregisterEventBus();
        luxGiftView.release();
        // The stop is queued before shutdown; shutdown lets tasks already queued finish but
        // refuses new ones, so the stop still runs.
        if (isRtcOn) {
            executor.execute(new RtcStopTask(this));
        }
        executor.shutdown();
        super.onDestroy();
    }

    // ---- the show

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceShowStarted(StartShowResult result) {
        // A failed start leaves the show id and the background as they were.
        if (result.isStartError()) {
            return;
        }
        // An empty show id in the result keeps the one already known.
        if (!StringUtil.isEmptyOrNull(result.showid)) {
            mRoomInfo.showid = result.showid;
        }
        // The room's background comes with the show.
        mRoomInfo.roombg = result.roombg;
        executor.execute(new RoomBgLoader(this));
    }

    @Override
    protected void onSelfConnected() {
        super.onSelfConnected();
        // The anchor hosts the room from the host seat.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks for the control's host position for the anchor's own user number, so the
                // anchor sits on the host seat.
                roomConnectHelper.sendMicApplyWithPos(mUserInfo.usernumber, mUserInfo.nickname, voiceUserViewControl.getOwnerPositionKey());
            }
        });
    }

    @Override
    public void onSomeOneConnected(WelcomInfo info) {
        super.onSomeOneConnected(info);
        roomMsgRL.postWelcome(info);
    }

    @Override
    public void onGetPublicMessage(PublicMsg info) {
        roomMsgRL.postLiveMsg(info);
    }

    @Override
    public void onGetSysMsg(SYSInfo info) {
        // System messages are shown only while the isSysMsgOn switch is on.
        if (isSysMsgOn) {
            roomMsgRL.postSys(info);
        }
    }

    @Override
    public void onGetAlertMsg(AlertInfo info) {
        roomMsgRL.postAlert(info);
    }

    @Override
    public void onGetGift(final SGGInfo info) {
        roomMsgRL.postSgg(info);
        // Only the lux gift animation is moved to the main thread; the message list is given the
        // gift directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luxGiftView.showGift(info.getGiftid(), false);
            }
        });
    }

    /**
     * The room background: the bitmaps RoomBgLoader posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomBgLoaded(BitmapData data) {
        // A recycled bitmap can no longer be drawn, so it is skipped, and so is a null one.
        if (data.bitmap != null && !data.bitmap.isRecycled()) {
            iv_bg.setImageBitmap(data.bitmap);
        }
    }

    /**
     * Loads a downloaded background and posts it like the bundled one.
     */
    public void loadBGfromFile(String path) {
        // decodeFile returns null for a missing or unreadable file, and the background is then
        // left as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        // One BitmapData object is reused; posting it through EventBus delivers it to
        // onRoomBgLoaded on the main thread, so this method can run on any thread.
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
    public boolean useViewControl() {
        return voiceUserViewControl != null;
    }

    @Override
    public void onMicStatusChange(final MicStatusInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new seat data and queue are stored before the redraw, and checkRtc runs
                // after them, so publishing follows the seat list just received.
                voiceUserViewControl.setMicData(info.users, info.status);
                voiceUserViewControl.setWaitUsers(info.waitusers);
                voiceUserViewControl.setUsersByRoomType(info.waitspos);
                waitUsers = info.waitusers;
                voiceUserViewControl.refreshRoomView();
                voiceUserViewControl.pushMicStatuses();
                checkRtc();
                // The queue panel is redrawn only if it is open already.
                if (micWaitUserRL.getVisibility() == View.VISIBLE) {
                    showMicWaitUser();
                }
            }
        });
    }

    /**
     * Any new mic application refreshes and shows the queue panel with the last known waitUsers.
     */
    @Override
    public void onMicApply(final MicApplyInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMicWaitUser();
            }
        });
    }

    @Override
    public void onMicLock(final String micuserid) {
        putMicStatus(micuserid, MicStatusInfo.LOCK, true);
    }

    @Override
    public void onMicUnLock(final String micuserid) {
        putMicStatus(micuserid, MicStatusInfo.LOCK, false);
    }

    @Override
    public void onMicMute(final String micuserid, final boolean ban) {
        putMicStatus(micuserid, MicStatusInfo.MUTE, ban);
    }

    @Override
    public void onMicVoice(final String micuserid, String userid, final boolean setall) {
        // The user id is not used; setall alone decides whether the VOICE flag is set or cleared.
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
                // Only the lock and mute bits are read back from the control. For example, for a
                // locked, unmuted seat, onMicMute(seat, true) gives LOCK | MUTE, and a later
                // unmute gives LOCK & ~MUTE, which is just LOCK. A VOICE bit appears only in the
                // call that sets it.
                int status = (voiceUserViewControl.isMicLocked(micno) ? MicStatusInfo.LOCK : 0)
                        | (voiceUserViewControl.isMicMuted(micno) ? MicStatusInfo.MUTE : 0);
                status = on ? status | flag : status & ~flag;
                // The status is stored as a decimal string.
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
                // If there is no host seat user, null is passed as both the user number and the
                // avatar.
                MicStatusInfo.User host = voiceUserViewControl.getOwnerUser();
                voiceUserViewControl.updateMicItem(info.userid, host == null ? null : host.usernumber);
                voiceUserViewControl.refreshMicItem(host == null ? null : host.getAvatar(), info.nickname);
            }
        });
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
                // The labels are set before the type, and both come before the redraw, so the new
                // layout is drawn with its own labels.
                voiceUserViewControl.setMicLabels(info.auths);
                mRoomType = info.type;
                voiceUserViewControl.setRoomType(info.type);
                voiceUserViewControl.refreshRoomView();
                voiceUserViewControl.pushMicStatuses();
                // The seat view's size can change with the type, so the message area's height is
                // worked out again.
                resizeMsgMaxHeight();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecretTime(SecretTimeData data) {
        tv_secret_time.setText(data.time);
    }

    /**
     * A seat was tapped: the anchor's own seat offers to leave it, any other seat opens its
     * management.
     */
    public void onUserClickCheck(String userid, boolean locked, boolean muted, int positionIndex) {
        // Only the anchor's own seat opens the leave tip; an empty user id, meaning an empty seat,
        // goes to seat management.
        if (!StringUtil.isEmptyOrNull(userid) && userid.equals(mUserInfo.userid)) {
            showXiaMaiApplyTip();
            return;
        }
        // The position index goes in as the mic user id and the seat occupant's user id as the
        // seat id.
        micManageDialog.setMicUserId(String.valueOf(positionIndex));
        micManageDialog.setSeatId(userid);
        micManageDialog.setLocked(locked);
        micManageDialog.setMuted(muted);
        micManageDialog.show();
    }

    /**
     * An empty host seat: take it, or lock it.
     */
    public void showMaiWeiManage(String seat) {
        maiWeiManageDialog.show(seat, true, voiceUserViewControl.isMicLocked(seat));
    }

    public void showXiaMaiApplyTip() {
        xiaMaiConfirmTip.show();
    }

    public void showMicWaitUser() {
        // Before the first status message, waitUsers is still null and is passed as it is.
        micWaitUserRL.show(waitUsers, true, mUserInfo.userid);
    }

    public void showBossWaitUser() {
        // The same panel, filled with the control's list for the current room type instead of the
        // mic queue.
        micWaitUserRL.show(voiceUserViewControl.getTypeUsers(), true, mUserInfo.userid);
    }

    public void showUserInfo(String userid, MicStatusInfo.User user, boolean fromSeat) {
        userCardRL.show(userid, true, isAdmin(userid));
        if (!userid.equals(mUserInfo.userid)) {
            // The anchor invites a member to the first free seat, or manages their seat.
            String seat = voiceUserViewControl.getPositionKeyByUserNumber(voiceUserViewControl.getUserNumberById(userid));
            userCardRL.showMicActions(!StringUtil.isEmptyOrNull(seat), voiceUserViewControl.isMicMuted(seat), "");
        }
    }

    public void showGuanLiDilaog(String userid, boolean isAdmin, boolean lock) {
        // The lock argument is not used.
        adminManageDialog.show(userid, isAdmin);
    }

    /**
     * What the anchor does with a member from their card: kick, make or unmake an admin, forbid
     * them to speak.
     */
    private class AnchorAdminCallback extends AdminManageDialog.RoomAdminActionCallback {
        @Override
        public void onKickOut(String userId) {
            // The same user id is sent as both arguments.
            roomConnectHelper.sendKickOut(userId, userId);
        }

        @Override
        public void onAdminRemove(String userId) {
            roomConnectHelper.sendSetAdmin(mRoomNumber, userId);
        }

        @Override
        public void onForbidSpeak(String userId) {
            roomConnectHelper.sendForbidSpeak(userId);
        }
    }

    // ---- the anchor's mic

    /**
     * The anchor's voice goes out (RTC) while the anchor sits on a seat.
     */
    private void checkRtc() {
        // Only a change of seat state does anything. The observer is set before the start tasks,
        // and the single-thread executor runs the starter before the publish task.
        if (isOnMic() && !isRtcOn) {
            isRtcOn = true;
            RtcClient.getInstance().setObserver(new RtcClientObserver(this));
            executor.execute(new RtcPublishStarter(this));
            executor.execute(new RtcPublishTask(this));
        } else if (!isOnMic() && isRtcOn) {
            isRtcOn = false;
            // Cleared at once, so mute and music stop using the old publisher while the stop task
            // is still waiting in the queue.
            mPublisher = null;
            executor.execute(new RtcStopTask(this));
        }
    }

    public boolean isOnMic() {
        return voiceUserViewControl != null && voiceUserViewControl.isMicOpen();
    }

    public boolean isVoicing() {
        return voicing;
    }

    /**
     * Closes the anchor's mic; the seat stops showing the anchor speaking.
     */
    public void muteSelf(boolean byUser) {
        // byUser does not change anything; every call closes the mic the same way.
        voicing = false;
        voiceUserViewControl.setVoicing(false);
        if (mPublisher != null) {
            mPublisher.setVolume(0f);
        }
        // A level of 0 with voicing false makes the speaking state false, so if the anchor was
        // shown speaking, a voice-off is sent.
        onSelfVolumnChange(0);
    }

    /**
     * Opens the anchor's mic, unless the seat is muted.
     */
    public void unMuteSelf() {
        // Nothing changes unless the anchor is seated and the control reports the seat may speak.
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
     * The anchor's voice level: the seat shows the anchor speaking while it is above VOICE_LEVEL
     * and the mic is open.
     */
    public void onSelfVolumnChange(double level) {
        // Example with voicing true: level 0.25 is above 0.1, so now is true; if speaking was
        // false, a voice-on is sent and stored. A later level of 0.3 matches the stored state, so
        // nothing is sent. A level of 0.05 sends a voice-off.
        boolean now = voicing && level > VOICE_LEVEL;
        // While the anchor is off the mic, nothing is sent and speaking is left unchanged.
        if (now == speaking || !isOnMic()) {
            return;
        }
        speaking = now;
        // The seat key is looked up on every change, so a move to another seat is reported
        // correctly.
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
        marryUpdate(new Runnable() {
            @Override
            public void run() {
                // A ready message stops the marry view; onMarryOver starts it again.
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
        // Every marry message uses this, so each change is followed by a full redraw of the game
        // on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                change.run();
                voiceUserViewControl.refreshVoiceMarryView();
            }
        });
    }

    public void resizeMsgMaxHeight() {
        // Nothing is resized until the control has an active seat view.
        View active = voiceUserViewControl.getActiveView();
        if (active == null) {
            return;
        }
        int[] loc = new int[2];
        active.getLocationInWindow(loc);
        // Example: a seat view at window y 300 with height 600 ends at 900; with the bottom bar's
        // top at 1500, the message area may be up to 600 tall. An overlap gives 0 instead of a
        // negative height.
        int bottom = loc[1] + active.getHeight();
        roomMsgRL.setMaxHeight(Math.max(0, bottomIconView.getTop() - bottom));
    }

    // ---- room settings

    private void showRoomSetting() {
        Intent intent = new Intent();
        intent.putExtra("SHOWTITLE", mRoomInfo.getRoomTitle());
        intent.putExtra("ROOMPROFILE", mRoomProfile);
        intent.putExtra("ROOMTYPE", mRoomType);
        intent.putExtra(ParamKeys.cateId, mTag);
        // Only whether a password is set is sent, not the password itself.
        intent.putExtra("ROOM_HAS_PWD", !StringUtil.isEmptyOrNull(mRoomInfo.pwd));
        intent.putExtra("ISFROMROOM", false);
        ActivityRegistry.getActivity(ActivityRegistry.ROOM_SETTING_ACTIVITY).startActivity(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRoomSetting(ChangeRoomSettingData data) {
        // The category is saved here before it is sent, so the next opening of the setting screen
        // shows the new one.
        mTag = data.cateid;
        roomConnectHelper.sendChangeRoomSetting(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenAdmin(OpenAdminClickData data) {
        mixuserListView.showUserList(mRoomNumber);
    }

    @Override
    public void onRoomSettingChange(final RoomSettingInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRoomInfo.showtitle = info.showtitle;
                mRoomProfile = info.roomprofile;
                // The stored password is replaced only when the message marks it as changed.
                if (info.pwdchanged) {
                    mRoomInfo.pwd = info.pwdnew;
                }
                // The title on screen is refreshed from mRoomInfo after the new show title is
                // stored.
                tv_room_title.setText(mRoomInfo.getRoomTitle());
            }
        });
    }

    // ---- music

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelected(MusicLocalSelectData data) {
        playMusic(data.item, data.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicControl(MusicControlData data) {
        // Type 2 skips to the next track, type 0 pauses, and any other type resumes. Pause and
        // resume need both a publisher and a current track.
        if (data.type == 2) {
            playNext();
        } else if (mPublisher != null && mPlayIngMusicBG != null) {
            if (data.type == 0) {
                mPublisher.pauseMusic();
                mPlayIngMusicBG.ispause = true;
            } else {
                mPublisher.resumeMusic();
                mPlayIngMusicBG.ispause = false;
            }
        }
    }

    /**
     * The next track by the saved play mode: the following one (0), a random one (1) or the same
     * one again (2).
     */
    private void playNext() {
        // Example with 5 tracks and index 4: mode 0 gives (4 + 1) % 5 = 0, wrapping to the first
        // track. Mode 2 with index -1 falls through to the sequential rule and also gives 0. Mode
        // 1 may pick the same track again.
        ArrayList<MusicPlayItem> list = MusicPlayCache.getCache(getApplication());
        if (ListUtil.isEmptyOrNull(list)) {
            return;
        }
        int mode = MusicPlayCache.getPlayMode(getApplication()).playmode;
        int next;
        if (mode == 1) {
            next = new Random().nextInt(list.size());
        } else if (mode == 2 && mPlayingIndex >= 0 && mPlayingIndex < list.size()) {
            next = mPlayingIndex;
        } else {
            next = (mPlayingIndex + 1) % list.size();
        }
        playMusic(list.get(next), next);
    }

    /**
     * Mixes the track into the published stream; a cloud track is downloaded first.
     */
    private void playMusic(final MusicPlayItem item, final int index) {
        // Without a publisher, nothing changes, including the playing index.
        if (mPublisher == null) {
            return;
        }
        // The list change is posted before playback starts, so the playlist updates even if the
        // download later fails.
        PlayListChangeData change = new PlayListChangeData();
        change.old_index = mPlayingIndex;
        change.new_index = index;
        mPlayingIndex = index;
        mPlayIngMusicBG = item;
        item.isplaying = true;
        item.ispause = false;
        EventBus.getDefault().post(change);
        // A track with no download URL is played by its path even when no file is there.
        if (new File(item.file).exists() || StringUtil.isEmptyOrNull(item.download_url)) {
            mPublisher.playMusic(item.file);
            return;
        }
        // The download waits in the same queue as the RTC tasks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (HttpManager.getInstance(getApplication()).downloadFile(item.download_url, item.file, null)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Plays only if the publisher still exists and no other track was
                            // picked during the download, so the newest pick wins.
                            if (mPublisher != null && item == mPlayIngMusicBG) {
                                mPublisher.playMusic(item.file);
                            }
                        }
                    });
                }
            }
        });
    }

    // ---- panels and screens

    public void iconGiftClick() {
        roomgiftRL.setVisibility(View.VISIBLE);
        // Makes the gift panel visible first, so its slide animation is seen.
        roomgiftRL.animatePanel(0, viewAniTime);
    }

    public void iconGameClick() {
        showGameList();
    }

    /** Loads the room's web games (game) and lists them. */
    public void showGameList() {
        // The reply can arrive off the main thread, which is why the dialog is shown through
        // runOnUiThread.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.GAME, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                showNetException();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                ArrayList<GameItem> games = null;
                try {
                    JsonObject answer = new Gson().fromJson(result, JsonObject.class);
                    // A missing api_code or api_msg makes get() return null and the read throw,
                    // which the catch turns into a JSON error after logging the reply.
                    if ("200".equals(answer.get("api_code").getAsString())) {
                        games = new Gson().fromJson(answer.get("data"), new TypeToken<ArrayList<GameItem>>() {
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
                // A final copy, so the main-thread task can read the parsed list.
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

    public void showMoreFunction() {
        // The dialog's switches are set to the current lux gift state before it opens.
        mRoomFunctionDialog.setLuxGiftOn(luxGiftView.isLuxGiftOn());
        mRoomFunctionDialog.setGiftTipOn(luxGiftView.isGiftTipOn());
        mRoomFunctionDialog.show();
    }

    public void showEmojiSvgaList() {
        emojiSvgaDialog.show();
    }

    public void showMessageActivity() {
        ActivityRegistry.getActivity(ActivityRegistry.MESSAGE_SINGLE_ACTIVITY).startActivity(this, null);
    }

    /** The room's bar offers no voice changer, so there is none to show. */
    public void showVoiceChanger() {
    }

    public void showSelfVideo() {
        // Only the flag changes; no view is shown.
        isVideoing = true;
    }

    public void hideSelfVideo() {
        isVideoing = false;
    }

    public void toChatActivity(String userid, String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("NICKNAME", nickname);
        ActivityRegistry.getActivity(ActivityRegistry.CHAT_ACTIVITY).startActivity(this, intent);
    }

    public void toKaiShouHu() {
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", mRoomNumber);
        ActivityRegistry.getActivity(ActivityRegistry.SHOP_SINGLE_ACTIVITY).startActivity(this, intent);
    }

    /** The laba hall, where the anchor (on the host seat) posts from this room. */
    public void toLabaHall() {
        Intent intent = new Intent();
        // Tells the laba hall whether the anchor is seated right now.
        intent.putExtra(ParamKeys.isOnMai, isOnMic());
        intent.putExtra(ParamKeys.roomNumber, mRoomNumber);
        ActivityRegistry.getActivity(ActivityRegistry.LABA_LIST_ACTIVITY).startActivity(this, intent);
    }

    public void checkKeyBoard() {
        if (roomEditView.getVisibility() == View.VISIBLE) {
            roomEditView.hideInput();
        }
    }

    public void showRoomView() {
        roomViewsRL.setVisibility(View.VISIBLE);
    }

    public void hideRoomView() {
        roomViewsRL.setVisibility(View.INVISIBLE);
    }

    public void animateRoomViewX(float x, long time) {
        roomViewsRL.animate().translationX(x).setDuration(time);
    }

    public void transViewDown(float y) {
        // Clamped at 0, so a downward drag can never move the room up; transViewUp clamps the
        // other way.
        roomViewsRL.setTranslationY(Math.max(0, y));
    }

    public void transViewUp(float y) {
        roomViewsRL.setTranslationY(Math.min(0, y));
    }

    public void doneTransViewDown() {
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
        hasTransViewDown = true;
    }

    public void doneTransViewUp() {
        // Unlike the downward case, no flag is changed here.
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
    }

    public void doneTransViewDown(float x, float y, ArrayList<Touch> touches) {
        // The touch position and touches are not used; this version only snaps back.
        doneTransViewDown();
    }

    public void doneTransViewRight(float x, float y, ArrayList<Touch> touches) {
        animateRoomViewX(0, viewAniTime);
        // Only hasTransGameRight is cleared; hasTransViewRight keeps its value.
        hasTransGameRight = false;
    }

    public void doneTransViewUp(float x, float y, ArrayList<Touch> touches) {
        doneTransViewUp();
    }
}
