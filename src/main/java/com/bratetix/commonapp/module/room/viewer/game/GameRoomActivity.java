/*
 * Runs a viewer's game-show room: afterOnCreate points roomConnectHelper at the socket host with
 * the cached user's identity and connects, and the socket callbacks at the end feed the message
 * list, gift animations, red packets and viewer count. User actions go the other way, out through
 * roomConnectHelper (gifts, red-pack grabs) or through HttpManager posts (game list, admin and
 * black lists). mRoomInfo and mUserInfo are shared by all of it: playGame rewrites mRoomInfo's
 * game addresses, and updateBalance keeps mUserInfo, the saved cache and the bus subscribers in
 * step whenever the user's balance changes.
 */
package com.bratetix.commonapp.module.room.viewer.game;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.dialog.game.GameListCallback;
import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.module.room.dialog.AdminManageDialog;
import com.bratetix.commonapp.module.room.popup.hongbao.HongBaoQiangTipDialog;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonapp.pojo.user.roomuser.RoomUser;
import com.bratetix.commonapp.route.ActivityRegistry;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;
import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;
import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlqadv.RoomLQAdvListView;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminUserRL;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.BlackUserRL;
import com.bratetix.commonapp.util.NumberUtil;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * The game-show room as a viewer sees it: the room's web game in its panel (RoomWebRL, the page
 * the room info names), the room socket's chat, gifts and red packets, and the bottom bar, input,
 * gift panel and LQ adverts. The anchor and the admins manage a user by tapping their line in the
 * message list (stop the show, forbid speech, kick, set admin, the admin and black lists).
 * <p>
 * The room callbacks come on the socket's thread; what they show is posted to the main thread.
 */
public class GameRoomActivity extends RoomActivity {
    /**
     * The cached user, read in onInitViews and replaced by updateBalance; its userid decides
     * whether a gift, red pack or grab result concerns this user.
     */
    UserCache mUserInfo;
    /**
     * Duration in milliseconds for the gift panel's animation and for snapping the room views back
     * into place.
     */
    long viewAniTime = 300;
    boolean hasTransViewDown;
    /**
     * Only ever cleared here, in doneTransViewRight.
     */
    boolean hasTransGameRight;

    View roomViewsRL;
    TextView tv_anchor_name;
    TextView tv_online_count;
    RoomMsgRL roomMsgRL;
    RoomBottomIconView bottomIconView;
    RoomEditView roomEditView;
    RoomGiftRL roomgiftRL;
    RoomWebRL roomWebRL;
    LuxGiftView luxGiftView;
    RoomLQAdvListView lqAdvListView;
    AdminUserRL adminUserRL;
    BlackUserRL blackUserRL;
    RedPackFramLayout redPackView;
    MoreFunctionDialog mRoomFunctionDialog;
    private AdminManageDialog adminManageDialog;
    private HongBaoQiangTipDialog hongBaoTipDialog;
    private GameSelectDialog gameSelectDialog;
    /**
     * Set once the gift panel is first attached in iconGiftClick; onDestroy releases the panel
     * only when this is true.
     */
    private boolean giftAttached;

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_room);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        roomViewsRL = findViewById(R.id.roomViewsRL);
        tv_anchor_name = findViewById(R.id.tv_anchor_name);
        tv_online_count = findViewById(R.id.tv_online_count);
        roomMsgRL = findViewById(R.id.roomMsgRL);
        bottomIconView = findViewById(R.id.bottomIconView);
        roomEditView = findViewById(R.id.roomEditView);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        roomWebRL = findViewById(R.id.roomWebRL);
        luxGiftView = findViewById(R.id.luxGiftView);
        lqAdvListView = findViewById(R.id.lqAdvListView);
        adminUserRL = findViewById(R.id.adminUserRL);
        blackUserRL = findViewById(R.id.blackUserRL);
        redPackView = findViewById(R.id.redPackView);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // The gift listener and afterOnCreate read mUserInfo's ids and token, so it is set here
        // before they are used.
        mUserInfo = UserCache.getInstance().getCache();
        tv_anchor_name.setText(mRoomInfo.nickname);
        // The count shows zero until the socket first reports onViewerCountChanged.
        tv_online_count.setText(getString(R.string.room_online_count, formatViewNum("0")));
        roomMsgRL.setRoomUerId(mRoomInfo.userid);
        // Paired with roomMsgRL.release() in onDestroy.
        roomMsgRL.register();
        lqAdvListView.setActivity(this);
        mRoomFunctionDialog = new MoreFunctionDialog(this);
        adminManageDialog = new AdminManageDialog(this);
        hongBaoTipDialog = new HongBaoQiangTipDialog(this);
        gameSelectDialog = new GameSelectDialog(this);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        // Each listener gets this activity and calls back into its package-level methods.
        bottomIconView.setListener(new GameBottomIconListener(this));
        roomEditView.setListener(new GameRoomEditListener(this));
        roomWebRL.setListener(new GameRoomWebListener(this));
        adminManageDialog.setCallback(new GameRoomAdminListener(this));
        hongBaoTipDialog.setListener(new GameShareListener(this));
        roomMsgRL.setListener(new RoomMsgRL.RoomMsgListener() {
            @Override
            public void onItemClick(String userid) {
                showGuanLiDilaog(userid);
            }
        });
        roomgiftRL.setListener(new RoomGiftRL.GiftSendListener() {
            @Override
            public void onGiftSend(String toUserid, String toNickname, String giftId, int giftCount, int total, String giftName, String giftIcon) {
                // Without a receiver chosen the gift goes to the anchor.
                String userId = StringUtil.isEmptyOrNull(toUserid) ? mRoomInfo.userid : toUserid;
                String nickname = StringUtil.isEmptyOrNull(toNickname) ? mRoomInfo.nickname : toNickname;
                // The sender is always the cached user; the show id and room number tie the gift
                // to this room.
                roomConnectHelper.sendGift(giftId, giftCount, total, userId, nickname, mUserInfo.userid, mUserInfo.nickname, "",
                        mRoomInfo.showid, mRoomNumber);
            }
        });
        redPackView.setCallback(new RedPackFramLayout.RedPackCallback() {
            @Override
            public void onRedPackOpen(String envelopeid) {
                roomConnectHelper.sendGrabRedPack(mRoomNumber, envelopeid, false);
            }
        });
        mRoomFunctionDialog.setCallback(new MoreFunctionDialog.MoreFunctionCallback() {
            @Override
            public void onAdminListOpen() {
                openAdminList();
            }

            @Override
            public void onLuxGiftToggled() {
                // Flips the view's current state; showMoreFunction copies that state into the
                // dialog before showing it, so the dialog's switches match the view.
                luxGiftView.setLuxGiftOn(!luxGiftView.isLuxGiftOn());
            }

            @Override
            public void onGameListOpen() {
                iconGameClick();
            }

            @Override
            public void onGiftTipToggled() {
                luxGiftView.setGiftTipOn(!luxGiftView.isGiftTipOn());
            }
        });
        gameSelectDialog.setGameListCallback(new GameListCallback() {
            @Override
            public void onGameSelected(GameItem item) {
                playGame(item);
            }
        });
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        GiftCache.requestGifts(getApplication());
        roomMsgRL.postRoomTip();
        // The game panel loads the addresses the room info carries until playGame replaces them.
        roomWebRL.setRoomInfo(mRoomInfo);
        // Every identity setter runs before connect(), so the socket joins with the room number,
        // token and ids already in place.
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
    public void onBackPressed() {
        // When handleBack returns false the press stops here and the room stays open; only true
        // lets the default back handling close it.
        if (!lqAdvListView.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        roomMsgRL.release();
        // The panel is attached lazily, so it has nothing to release if the user never opened it.
        if (giftAttached) {
            roomgiftRL.release();
        }
        lqAdvListView.unregisterBus();
        luxGiftView.release();
        super.onDestroy();
    }

    // ---- the bottom bar

    /** Hides or shows the room's overlay views, leaving the game. */
    void iconArrowClick() {
        // hideRoomView uses INVISIBLE, so any state other than VISIBLE is treated as hidden and
        // the next tap shows the views again.
        if (roomViewsRL.getVisibility() == View.VISIBLE) {
            hideRoomView();
        } else {
            showRoomView();
        }
    }

    /** Loads the web games (game) and lists them; the one chosen plays in the game panel. */
    void iconGameClick() {
        // Posts with no parameters; a failed request shows the network error and no dialog.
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
                    // The code is compared as a string: "200" parses the game list, any other code
                    // shows api_msg and stops; a missing field or bad JSON throws into the catch,
                    // which logs the call and shows the JSON error.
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
                // Copied into a final local so the Runnable can use it; the dialog is shown
                // through runOnUiThread rather than from the callback itself.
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

    /** The game fills the screen or plays in the bottom panel, at the player's own address. */
    private void playGame(GameItem item) {
        String url = item.getRealGameUrl(mUserInfo.token, mUserInfo.userid, mUserInfo.usernumber, mRoomNumber);
        // Exactly one of the two addresses is non-empty: a full-screen game gets game_url = url
        // and bottom_url = "", any other game the reverse; the heights are copied either way and
        // setRoomInfo reloads the panel.
        mRoomInfo.game_url = item.isFullScreenGame() ? url : "";
        mRoomInfo.bottom_url = item.isFullScreenGame() ? "" : url;
        mRoomInfo.bottom_url_height = item.height;
        mRoomInfo.touch_height = item.touch_height;
        roomWebRL.setRoomInfo(mRoomInfo);
    }

    void iconGiftClick() {
        // Attached only on the first open; later opens just show and animate it.
        if (!giftAttached) {
            giftAttached = true;
            roomgiftRL.attach(this);
        }
        roomgiftRL.setVisibility(View.VISIBLE);
        roomgiftRL.animatePanel(0, viewAniTime);
    }

    void showLQAdvList() {
        lqAdvListView.show(mRoomInfo.userid);
    }

    void showMoreFunction() {
        // Pushes the view's current switches into the dialog so it opens showing them.
        mRoomFunctionDialog.setLuxGiftOn(luxGiftView.isLuxGiftOn());
        mRoomFunctionDialog.setGiftTipOn(luxGiftView.isGiftTipOn());
        mRoomFunctionDialog.show();
    }

    void showMessageActivity() {
        // Looked up by its registry key and started with no extras.
        ActivityRegistry.getActivity("MESSAGESINGLEACTIVITY").startActivity(this, null);
    }

    /** A room's play-with (wan) orders: none are offered to a viewer of a game show. */
    void showWanList() {
        showToastShort(getString(R.string.room_wan_none));
    }

    // ---- managing users

    /** The anchor and the admins manage another user of the room. */
    void showGuanLiDilaog(String userId) {
        // Nothing happens for an empty id, for the user's own line, or for a user who is neither
        // anchor nor admin; an admin tapping another user's line opens the dialog.
        if (StringUtil.isEmptyOrNull(userId) || userId.equals(mUserInfo.userid) || !(isAnchor() || isAdmin())) {
            return;
        }
        adminManageDialog.show(userId);
    }

    /** The room's admins (room/admin/list). */
    void openAdminList() {
        // The path ends in "?" and is appended to BASE_URL plus V4 by openUserList.
        openUserList("room/admin/list?", false);
    }

    /** The room's black list, whom a host forbade to speak (room/black/list). */
    void openBlackList() {
        openUserList("room/black/list?", true);
    }

    /** Shows the room's users that the path lists in the black list's panel or the admins'. */
    private void openUserList(String path, final boolean black) {
        // Both lists are asked for by room number only.
        RequestParam param = new HttpManager.ActionParam();
        param.add("roomnumber", mRoomNumber);
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + path, param, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    Gson gson = new Gson();
                    JsonObject answer = gson.fromJson(result, JsonObject.class);
                    // Unlike the game list, api_code is not checked: a missing or unparsable data
                    // field throws into the catch, which logs the call and shows the JSON error.
                    final ArrayList<RoomUser> users = gson.fromJson(answer.get("data"), new TypeToken<ArrayList<RoomUser>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (black) {
                                blackUserRL.show(users);
                            } else {
                                // The flag tells the admin panel whether this user may manage the
                                // listed admins.
                                adminUserRL.show(users, isAnchor() || isAdmin());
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

    // ---- moving the room's views around the game

    void checkKeyBoard() {
        // The input is hidden only while the edit view is showing.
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
        // Clamped to zero or more: a distance of 50 moves the views 50 down, while -20 leaves them
        // at 0.
        roomViewsRL.setTranslationY(Math.max(0, distance));
    }

    void transViewUp(float distance) {
        // The distance is negated and clamped to zero or less: 50 moves the views 50 up, while -20
        // leaves them at 0.
        roomViewsRL.setTranslationY(Math.min(0, -distance));
    }

    void doneTransViewDown() {
        // Animates back to the resting position rather than jumping there.
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
    }

    void doneTransViewDown(float x, float y, ArrayList<Touch> touches) {
        // The touch position and list are ignored; the views snap back the same way as without
        // them.
        doneTransViewDown();
    }

    void doneTransViewRight(float x, float y, ArrayList<Touch> touches) {
        // Horizontal counterpart of the snap-back, which also clears the right-move flag.
        roomViewsRL.animate().translationX(0).setDuration(viewAniTime);
        hasTransGameRight = false;
    }

    void doneTransViewUp() {
        roomViewsRL.animate().translationY(0).setDuration(viewAniTime);
    }

    void doneTransViewUp(float x, float y, ArrayList<Touch> touches) {
        doneTransViewUp();
    }

    /** Keeps the user's new balance and tells the panels. */
    private void updateBalance(String balance) {
        // An empty or null balance is ignored, so a message without one never blanks the saved
        // balance.
        if (StringUtil.isEmptyOrNull(balance)) {
            return;
        }
        // Re-reads the cache so only the balance changes, saves it, then makes it the activity's
        // copy before telling subscribers.
        UserCache cache = UserCache.getInstance().getCache();
        cache.balance = balance;
        UserCache.getInstance().saveCache(cache);
        mUserInfo = cache;
        // Any NotifyUserData subscriber, onUserInfoChange included when this activity is on the
        // bus, picks up the new balance.
        EventBus.getDefault().post(new NotifyUserData(cache));
    }

    /** The game's page shows the user's balance: it is told when that changes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(NotifyUserData data) {
        // ThreadMode.MAIN delivers this on the main thread, so the web panel can be touched
        // directly.
        roomWebRL.refreshBalance();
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Formatted on the main thread because the count arrives on the socket's thread.
                tv_online_count.setText(getString(R.string.room_online_count, formatViewNum(viewerCount)));
            }
        });
    }

    @Override
    public void onGetPublicMessage(PublicMsg info) {
        roomMsgRL.postLiveMsg(info);
    }

    @Override
    public void onGetSysMsg(SYSInfo info) {
        // System messages are dropped while the base class's isSysMsgOn switch is off.
        if (isSysMsgOn) {
            roomMsgRL.postSys(info);
        }
    }

    @Override
    public void onGetAlertMsg(AlertInfo info) {
        roomMsgRL.postAlert(info);
    }

    /** A gift row for everyone, its animation, and the sender's new balance when it is the user. */
    @Override
    public void onGetGift(final SGGInfo info) {
        // The row is posted directly; the animation and the balance check run on the main thread.
        roomMsgRL.postSgg(info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                luxGiftView.showGift(info.getGiftid(), false);
                // Only a gift this user sent changes the balance, using the sender's balance the
                // message carries.
                if (mUserInfo.userid.equals(info.getFromid())) {
                    updateBalance(info.getFromyue());
                }
            }
        });
    }

    @Override
    public void onGetRedPack(final HBFInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every red pack is shown; the sender's balance is updated only when the sender is
                // this user.
                redPackView.addRedPack(info);
                if (mUserInfo.userid.equals(info.getFromid())) {
                    updateBalance(info.getFromyue());
                }
            }
        });
    }

    /** What the user's grab gave: added to the balance, and shown with the share button. */
    @Override
    public void onTakeRedPackResult(final HBQInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Grab results for other users are ignored.
                if (!mUserInfo.userid.equals(info.getUserid())) {
                    return;
                }
                // With a balance of "100" and a grab of "30", updateBalance gets "130" and the
                // dialog shows "30"; a grab of 0 leaves the balance alone but still shows the
                // dialog with "0".
                long got = NumberUtil.toLong(info.getGet());
                if (got > 0) {
                    updateBalance(String.valueOf(NumberUtil.toLong(mUserInfo.balance) + got));
                }
                hongBaoTipDialog.show(String.valueOf(got));
            }
        });
    }

    @Override
    public void onForceClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GameRoomActivity.super reaches the base class's handling from inside the
                // Runnable, so it runs on the main thread.
                GameRoomActivity.super.onForceClose();
            }
        });
    }

    @Override
    public void onKickOut(final KickOutInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The base kick-out handling is likewise moved onto the main thread.
                GameRoomActivity.super.onKickOut(info);
            }
        });
    }
}
