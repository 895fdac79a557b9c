package com.bratetix.commonapp.widget.view.usercard;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.util.HttpManager;
import com.bratetix.commonapp.util.ImageLoader;

import org.json.JSONObject;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import lib.util.StringUtil;

/**
 * A user's card over the room: name, number and avatar (loaded from users/detail), and the
 * buttons follow / unfollow, @, chat, gift and manage. The room decides what each does
 * (CardListener); manage shows only to the anchor and the admins. In a voice room they also get
 * the shown user's seat buttons (showMicActions).
 */
public class UserCardRL extends RelativeLayout implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_number;
    private ImageView iv_avatar;
    private TextView tv_follow;
    private View tv_manage;
    private View tv_invite;
    private View tv_seat_invite;
    private View tv_mic_down;
    private TextView tv_mic_mute;
    private CardListener listener;
    private String userId;
    private String nickname = "";
    private String avatar = "";
    private String number = "";
    private String inviteSeat;
    private boolean followed;
    private boolean canManage;
    private boolean isAdmin;

    public UserCardRL(Context context) {
        super(context);
        initViews();
    }

    public UserCardRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_usercard, this, true);
        tv_name = findViewById(R.id.tv_card_name);
        tv_number = findViewById(R.id.tv_card_number);
        iv_avatar = findViewById(R.id.iv_card_avatar);
        tv_follow = findViewById(R.id.tv_card_follow);
        tv_manage = findViewById(R.id.tv_card_manage);
        tv_invite = findViewById(R.id.tv_card_invite);
        tv_seat_invite = findViewById(R.id.tv_card_seat_invite);
        tv_mic_down = findViewById(R.id.tv_card_mic_down);
        tv_mic_mute = findViewById(R.id.tv_card_mic_mute);
        int[] ids = {R.id.tv_card_follow, R.id.tv_card_at, R.id.tv_card_chat, R.id.tv_card_gift,
                R.id.tv_card_manage, R.id.tv_card_invite, R.id.tv_card_seat_invite, R.id.tv_card_mic_down,
                R.id.tv_card_mic_mute, R.id.iv_card_avatar, R.id.cardParentRL};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        setVisibility(GONE);
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    public String getUserId() {
        return userId;
    }

    /** The shown user's number, once their details have loaded ("" before). */
    public String getUserNumber() {
        return number;
    }

    /**
     * Shows the card for the user and loads their details. canManage shows the manage button, and
     * the invite button where the room's listener handles it (overrides onInviteClick); isAdmin
     * tells the listener whether the user is an admin.
     */
    public void show(String userId, boolean canManage, boolean isAdmin) {
        this.userId = userId;
        this.canManage = canManage;
        this.isAdmin = isAdmin;
        nickname = "";
        avatar = "";
        number = "";
        tv_name.setText("");
        tv_number.setText("");
        iv_avatar.setImageDrawable(null);
        tv_manage.setVisibility(canManage ? VISIBLE : GONE);
        showMicActions(false, false, null);
        tv_invite.setVisibility(canManage && listener != null
                && MoreFunctionDialog.handles(listener, CardListener.class, "onInviteClick", String.class, String.class) ? VISIBLE : GONE);
        setFollowed(false);
        setVisibility(VISIBLE);
        HttpManager.getInstance((Application) getContext().getApplicationContext())
                .postAsync(ApiUrls.BASE_URL + ApiUrls.V4 + ApiUrls.USER_DETAIL + userId, null, new DetailCallback(userId));
    }

    /**
     * A voice room's seat buttons for the shown user: seated, take them off the mic and mute or
     * unmute their seat; else invite them to inviteSeat ("" for the first free seat), or nothing
     * when inviteSeat is null. A voice room has seats, not co-hosts: the co-host invite goes.
     */
    public void showMicActions(boolean seated, boolean muted, String inviteSeat) {
        this.inviteSeat = inviteSeat;
        tv_invite.setVisibility(GONE);
        tv_seat_invite.setVisibility(!seated && inviteSeat != null ? VISIBLE : GONE);
        tv_mic_down.setVisibility(seated ? VISIBLE : GONE);
        tv_mic_mute.setVisibility(seated ? VISIBLE : GONE);
        tv_mic_mute.setText(muted ? R.string.room_card_mic_unmute : R.string.room_card_mic_mute);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Whether the shown user is followed: the button then offers to unfollow. */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        tv_follow.setText(followed ? R.string.room_card_unfollow : R.string.room_card_follow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardParentRL) {
            hide();
            return;
        }
        if (listener == null || userId == null) {
            return;
        }
        if (id == R.id.tv_card_follow) {
            if (followed) {
                listener.onUnFollowClick(userId);
            } else {
                listener.onFollowClick(userId, nickname, avatar);
            }
        } else if (id == R.id.tv_card_at) {
            hide();
            listener.onAtClick(userId, nickname);
        } else if (id == R.id.tv_card_chat) {
            hide();
            listener.onChatClick(userId, nickname);
        } else if (id == R.id.tv_card_gift) {
            hide();
            listener.onGiftClick(userId, nickname);
        } else if (id == R.id.tv_card_manage) {
            hide();
            listener.onManageClick(userId, isAdmin, false);
        } else if (id == R.id.tv_card_invite) {
            hide();
            listener.onInviteClick(userId, nickname);
        } else if (id == R.id.tv_card_seat_invite) {
            hide();
            listener.onInviteToSeat(userId, number, inviteSeat);
        } else if (id == R.id.tv_card_mic_down) {
            hide();
            listener.onDownMic(userId);
        } else if (id == R.id.tv_card_mic_mute) {
            hide();
            listener.onToggleMute(userId);
        } else if (id == R.id.iv_card_avatar) {
            listener.onAvatarClick(userId);
        }
    }

    /**
     * Fills the card from users/detail ({data:{nickname, usernumber, update_avatar_time,
     * is_follow}}), unless another user's card was opened meanwhile.
     */
    private class DetailCallback extends SimpleCallback {
        private final String forUser;

        DetailCallback(String forUser) {
            this.forUser = forUser;
        }

        @Override
        public void onSuccess(CallMessage call, String result) {
            try {
                JSONObject data = new JSONObject(result).optJSONObject("data");
                if (data == null) {
                    return;
                }
                final String name = data.optString("nickname");
                final String number = data.optString("usernumber");
                final String face = ApiUrls.getAvatarByUid(forUser, data.optString("update_avatar_time"));
                final boolean follow = "1".equals(data.optString("is_follow")) || data.optBoolean("is_follow");
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!forUser.equals(userId)) {
                            return;
                        }
                        nickname = name;
                        avatar = face;
                        UserCardRL.this.number = number;
                        tv_name.setText(name);
                        tv_number.setText(number);
                        setFollowed(follow);
                        if (!StringUtil.isEmptyOrNull(face)) {
                            ImageLoader.loadImage(getContext(), iv_avatar, face);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * The card's buttons; override the ones the room handles.
     */
    public static class CardListener {
        public void onManageClick(String userId, boolean isAdmin, boolean isMuted) {
        }

        public void onAtClick(String userId, String nickname) {
        }

        public void onFollowClick(String userId, String nickname, String avatar) {
        }

        public void onUnFollowClick(String userId) {
        }

        public void onMoreClick(String userId) {
        }

        public void onChatClick(String userId, String nickname) {
        }

        public void onGiftClick(String userId, String nickname) {
        }

        public void onAvatarClick(String userId) {
        }

        public void onInviteClick(String userId, String nickname) {
        }

        /** Invite the user (by number) to a seat of the voice room. */
        public void onInviteToSeat(String userId, String userNumber, String seatNumber) {
        }

        /** Take the user off their seat. */
        public void onDownMic(String userId) {
        }

        /** Mute the user's seat, or unmute it. */
        public void onToggleMute(String userId) {
        }
    }
}
