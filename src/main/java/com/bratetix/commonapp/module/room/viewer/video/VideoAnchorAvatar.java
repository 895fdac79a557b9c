/*
 * Shows the anchor's nickname and avatar with a follow button, and turns taps on them into two
 * callbacks. The owner fills it with setAnchor, hides the button with setFollowed, and gets taps
 * through an AvatarListener set with setListener.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ImageLoader;

/**
 * The anchor of a dynamic's video room: avatar and nickname (a tap opens their profile) and a
 * follow button that shows until the anchor is followed.
 */
public class VideoAnchorAvatar extends LinearLayout implements View.OnClickListener {
    private ImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_follow;
    private AvatarListener listener;

    public VideoAnchorAvatar(Context context) {
        super(context);
        initViews();
    }

    public VideoAnchorAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this. The layout is attached to this view, so the lookups below find
     * its children. The avatar and the nickname share one click target with the follow button, and
     * onClick tells them apart by id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_anchor_avatar, this, true);
        iv_avatar = findViewById(R.id.iv_anchor_avatar);
        tv_nickname = findViewById(R.id.tv_anchor_nickname);
        tv_follow = findViewById(R.id.tv_anchor_follow);
        iv_avatar.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
    }

    public void setListener(AvatarListener listener) {
        this.listener = listener;
    }

    public void setAnchor(String nickname, String avatarUrl) {
        tv_nickname.setText(nickname);
        ImageLoader.loadImage(getContext(), iv_avatar, avatarUrl);
    }

    public void setFollowed(boolean followed) {
        // GONE rather than INVISIBLE, so the follow button leaves no empty space once the anchor
        // is followed.
        tv_follow.setVisibility(followed ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener, or after a null listener is set, are dropped.
        if (listener == null) {
            return;
        }
        // Any other id, the avatar or the nickname, counts as an avatar tap.
        if (v.getId() == R.id.tv_anchor_follow) {
            listener.onFollowClick();
        } else {
            listener.onAvatarClick();
        }
    }

    /**
     * The avatar's taps; override the ones the room handles.
     */
    public static class AvatarListener {
        public void onAvatarClick() {
        }

        public void onFollowClick() {
        }
    }
}
