/*
 * Runs the viewer's screen through RoomActivity's hooks, each using what an earlier one set up.
 * onFindView finds the views, onInitViews fills them and creates the share dialog, and
 * onSetListener wires both, so these steps depend on that order. afterOnCreate then loads the
 * comments and connects the room socket. Listener objects built with this activity call back into
 * its package-private methods: followAnchor, showFaHongBao and showTuYaView. HTTP replies and
 * socket callbacks do their view work through runOnUiThread. mUserInfo is read for the socket
 * setup and replaced when the user's own gift reports a new balance.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.DynamicCommentData;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.popup.share.ShareDialog;
import com.bratetix.commonapp.module.room.viewer.video.dynamic.DynamicInputView;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;
import com.bratetix.live.entity.KickOutInfo;
import com.bratetix.live.entity.SGGInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * The video room of a dynamic (the room info's dynamicid) as a viewer sees it: the anchor's avatar
 * (their profile, follow), the dynamic's comments with the comment bar, gifts (a doodle gift is
 * drawn on the screen first), red packets and share.
 * <p>
 * The room callbacks come on the socket's thread; what they show is posted to the main thread.
 */
public class VideoRoomActivity extends RoomActivity {
    /**
     * The signed-in user's cached profile. It is read in onInitViews and replaced on the main
     * thread when one of the user's own gifts reports a new balance.
     */
    UserCache mUserInfo;
    /**
     * Null when there is no room info or it has no dynamic id; then loadComments requests nothing.
     */
    String mDynamicId;
    DynamicListHelper dynamicListHelper;

    VideoAnchorAvatar anchorAvatar;
    DynamicInputView dynamicInputView;
    LinearLayout commentsLL;
    RoomGiftRL roomgiftRL;
    LuxGiftView luxGiftView;
    PathImageTouchView pathImageTouchView;
    FaHongBaoRL faHongBaoRL;
    private ShareDialog shareDialog;
    /**
     * The gift panel is attached on the first gift tap. Only then is it released in onDestroy.
     */
    private boolean giftAttached;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // The null check keeps a missing room info from failing here.
        mDynamicId = mRoomInfo == null ? null : mRoomInfo.dynamicid;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_room);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        anchorAvatar = findViewById(R.id.anchorAvatar);
        dynamicInputView = findViewById(R.id.dynamicInputView);
        commentsLL = findViewById(R.id.commentsLL);
        roomgiftRL = findViewById(R.id.roomgiftRL);
        luxGiftView = findViewById(R.id.luxGiftView);
        pathImageTouchView = findViewById(R.id.pathImageTouchView);
        faHongBaoRL = findViewById(R.id.faHongBaoRL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        mUserInfo = UserCache.getInstance().getCache();
        // Unlike onGetIntent, this reads mRoomInfo without a null check, so the room info must be
        // present by now.
        anchorAvatar.setAnchor(mRoomInfo.nickname, ApiUrls.getAvatarByUid(mRoomInfo.userid, mRoomInfo.update_avatar_time));
        // onSetListener sets this dialog's listener, so the dialog has to exist before that hook
        // runs.
        shareDialog = new ShareDialog(this);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        anchorAvatar.setListener(new AnchorAvatarListener(this));
        dynamicInputView.setListener(new DynamicPublishListener(this));
        roomgiftRL.setListener(new RoomGiftListener(this));
        pathImageTouchView.setListener(new PathDrawListener(this));
        shareDialog.setListener(new ShareListener(this));
        faHongBaoRL.setCallback(new FaHongBaoRL.FaHongBaoCallback() {
            @Override
            public void onFaHongBaoSend(String money, String count, boolean showName, String word) {
                // showName becomes "1" or "0". The socket call takes count before money, the
                // reverse of the callback's money, count order.
                roomConnectHelper.sendRedPack(mRoomNumber, count, money, showName ? "1" : "0", word);
            }
        });
        // The activity itself handles these two taps in onClick.
        findViewById(R.id.tv_video_gift).setOnClickListener(this);
        findViewById(R.id.tv_video_share).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        GiftCache.requestGifts(getApplication());
        loadComments();
        // Every setter below must run before connect(). The nickname, token, id and number come
        // from the profile cached in onInitViews.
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
        if (v.getId() == R.id.tv_video_gift) {
            // The panel is attached once, on first use, and later taps reuse it. Offset 0 here
            // contrasts with the panel height that showFaHongBao and showTuYaView use to move it
            // away.
            if (!giftAttached) {
                giftAttached = true;
                roomgiftRL.attach(this);
            }
            roomgiftRL.setVisibility(View.VISIBLE);
            roomgiftRL.animatePanel(0, 300);
        } else if (v.getId() == R.id.tv_video_share) {
            shareDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Only an attached panel is released. The lux view is released every time, before the
        // superclass teardown.
        if (giftAttached) {
            roomgiftRL.release();
        }
        luxGiftView.release();
        super.onDestroy();
    }

    /**
     * Follows the anchor (follow/); the room is told, and the follow button goes.
     */
    void followAnchor() {
        // The anchor's user id is appended to the follow path, and no body is sent.
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.API_FOLLOW + mRoomInfo.userid, null, new SimpleCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable e) {
                showNetException();
            }

            @Override
            public void onSuccess(CallMessage call, String result) {
                try {
                    JsonObject answer = new Gson().fromJson(result, JsonObject.class);
                    // Any api_code other than "200" shows api_msg and leaves the button as it is.
                    // A reply that is not JSON or lacks these fields lands in the catch, which
                    // logs the raw reply.
                    if (!"200".equals(answer.get("api_code").getAsString())) {
                        showApiError(answer.get("api_msg").getAsString());
                        return;
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                    showJsonError();
                    return;
                }
                // Only a confirmed follow gets here. Hiding the button, telling the room with the
                // user's nickname and the toast all run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        anchorAvatar.setFollowed(true);
                        roomConnectHelper.sendAddFav(mRoomNumber, mUserInfo.nickname);
                        showToastShort(getString(R.string.room_follow_done));
                    }
                });
            }
        });
    }

    /**
     * Slides the gift panel by its own height, the opposite of the 0 used to show it, then opens
     * the red packet form.
     */
    void showFaHongBao() {
        roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), 300);
        faHongBaoRL.show();
    }

    /**
     * A doodle gift is drawn on the screen before it goes out; without a receiver chosen it goes
     * to the anchor.
     */
    void showTuYaView(Gift gift, String userId, String nickname, ArrayList<GiftReceUser> receUsers) {
        roomgiftRL.animatePanel(roomgiftRL.getViewHeight(), 300);
        // The receiver id and the nickname fall back to the anchor's separately. For example, a
        // chosen id with an empty nickname pairs that id with the anchor's nickname.
        pathImageTouchView.show(gift, StringUtil.isEmptyOrNull(userId) ? mRoomInfo.userid : userId,
                StringUtil.isEmptyOrNull(nickname) ? mRoomInfo.nickname : nickname);
    }

    /** The dynamic's comments (comment/list/post/ID), the oldest first. */
    private void loadComments() {
        // Without a dynamic id there is nothing to request.
        if (StringUtil.isEmptyOrNull(mDynamicId)) {
            return;
        }
        HttpManager.getInstance(getApplication()).postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.COMMENT_LIST_POST + mDynamicId, null, new SimpleCallback() {
            @Override
            public void onSuccess(CallMessage call, String result) {
                final ArrayList<String> rows = new ArrayList<>();
                try {
                    JsonObject answer = new Gson().fromJson(result, JsonObject.class);
                    // A non-200 answer, a missing field or a reply that is not JSON all leave the
                    // shown comments as they were. Only the parse failure is logged.
                    if (!"200".equals(answer.get("api_code").getAsString())) {
                        return;
                    }
                    JsonArray list = answer.getAsJsonArray("data");
                    for (JsonElement e : list) {
                        JsonObject c = e.getAsJsonObject();
                        // Each row fills game_comment_row with the commenter's nickname and text,
                        // in the order the server sent them.
                        rows.add(getString(R.string.game_comment_row, c.get("nickname").getAsString(), c.get("content").getAsString()));
                    }
                } catch (Exception e) {
                    HttpManager.getInstance(getApplication()).logWithMessage(call, result);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is rebuilt whole, so a reload after a new comment does not
                        // duplicate rows.
                        commentsLL.removeAllViews();
                        for (String row : rows) {
                            // Inflated against the list for its layout params but not attached;
                            // addView attaches it.
                            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_dynamic_comment, commentsLL, false);
                            tv.setText(row);
                            commentsLL.addView(tv);
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentAdded(DynamicCommentData data) {
        // Reloads only for this room's dynamic; events for other dynamics are ignored.
        if (data.dynamicId.equals(mDynamicId)) {
            loadComments();
        }
    }

    // ---- the room's socket (these run on the socket's thread)

    /** The gift's animation, and the sender's new balance when it is the user. */
    @Override
    public void onGetGift(final SGGInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The animation plays for every gift in the room, whoever sent it.
                luxGiftView.showGift(info.getGiftid(), false);
                // Only the user's own gifts with a non-empty fromyue change the balance. The
                // cached profile is read again, updated, saved, kept as mUserInfo and broadcast as
                // NotifyUserData.
                if (mUserInfo.userid.equals(info.getFromid()) && !StringUtil.isEmptyOrNull(info.getFromyue())) {
                    UserCache cache = UserCache.getInstance().getCache();
                    cache.balance = info.getFromyue();
                    UserCache.getInstance().saveCache(cache);
                    mUserInfo = cache;
                    EventBus.getDefault().post(new NotifyUserData(cache));
                }
            }
        });
    }

    @Override
    public void onForceClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the base handling on the main thread without
                // recursing into this override.
                VideoRoomActivity.super.onForceClose();
            }
        });
    }

    @Override
    public void onKickOut(final KickOutInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with onForceClose, the base kick-out handling is moved to the main thread.
                VideoRoomActivity.super.onKickOut(info);
            }
        });
    }
}
