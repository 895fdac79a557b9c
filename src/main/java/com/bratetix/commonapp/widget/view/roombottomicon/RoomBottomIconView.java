package com.bratetix.commonapp.widget.view.roombottomicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;

/**
 * The room's bottom bar: one icon per action, each reported to the listener. The mic, mic-wait
 * and camera icons show only while the user is on the mic (the mic-wait also for a voice room's
 * anchor); the others always.
 */
public class RoomBottomIconView extends LinearLayout implements View.OnClickListener {
    private BottomIconListener listener;
    private View micView;
    private View micWaitView;
    private View cameraView;
    private boolean onMic;
    private boolean zhuChi;
    private boolean micSwitch;
    private boolean micWait;

    public RoomBottomIconView(Context context) {
        super(context);
        initViews();
    }

    public RoomBottomIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_bottom_icon, this, true);
        int[] ids = {R.id.iv_bottom_arrow, R.id.iv_bottom_chat, R.id.iv_bottom_game, R.id.iv_bottom_gift,
                R.id.iv_bottom_adv, R.id.iv_bottom_mic, R.id.iv_bottom_micwait, R.id.iv_bottom_more,
                R.id.iv_bottom_message, R.id.iv_bottom_share, R.id.iv_bottom_camera, R.id.iv_bottom_wan,
                R.id.iv_bottom_close, R.id.iv_bottom_beauty, R.id.iv_bottom_camera_switch, R.id.iv_bottom_mirror,
                R.id.iv_bottom_video, R.id.iv_bottom_laba};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        micView = findViewById(R.id.iv_bottom_mic);
        micWaitView = findViewById(R.id.iv_bottom_micwait);
        cameraView = findViewById(R.id.iv_bottom_camera);
        showMicIcons();
    }

    public void setListener(BottomIconListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_bottom_arrow) {
            listener.onArrowClick();
        } else if (id == R.id.iv_bottom_chat) {
            listener.onChatClick();
        } else if (id == R.id.iv_bottom_game) {
            listener.onGameClick();
        } else if (id == R.id.iv_bottom_gift) {
            listener.onGiftClick();
        } else if (id == R.id.iv_bottom_adv) {
            listener.onAdvClick();
        } else if (id == R.id.iv_bottom_mic) {
            listener.onMicClick();
        } else if (id == R.id.iv_bottom_micwait) {
            listener.onMicWaitClick();
        } else if (id == R.id.iv_bottom_more) {
            listener.onMoreClick();
        } else if (id == R.id.iv_bottom_message) {
            listener.onMessageClick();
        } else if (id == R.id.iv_bottom_share) {
            listener.onShareClick();
        } else if (id == R.id.iv_bottom_camera) {
            listener.onCameraClick();
        } else if (id == R.id.iv_bottom_wan) {
            listener.onWanClick();
        } else if (id == R.id.iv_bottom_close) {
            listener.onCloseClick();
        } else if (id == R.id.iv_bottom_beauty) {
            listener.onBeautyClick();
        } else if (id == R.id.iv_bottom_camera_switch) {
            listener.onCameraSwitchClick();
        } else if (id == R.id.iv_bottom_mirror) {
            listener.onMirrorClick();
        } else if (id == R.id.iv_bottom_video) {
            listener.onVideoSwitchClick();
        } else if (id == R.id.iv_bottom_laba) {
            listener.onLabaClick();
        }
    }

    private void showMicIcons() {
        micView.setVisibility(onMic || zhuChi || micSwitch ? VISIBLE : GONE);
        cameraView.setVisibility(onMic ? VISIBLE : GONE);
        micWaitView.setVisibility(onMic || zhuChi || micWait ? VISIBLE : GONE);
    }

    /** The user went on (or off) the mic. */
    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
        showMicIcons();
    }

    /** The user hosts the room's mic. */
    public void setZhuChi(boolean zhuChi) {
        this.zhuChi = zhuChi;
        showMicIcons();
    }

    /** In a co-host (lianmai) session the mic icon shows as on the mic. */
    public void setLianMaiMode(boolean lianMai) {
        setOnMic(lianMai);
    }

    public void setVideoOn(boolean on) {
        cameraView.setSelected(on);
        findViewById(R.id.iv_bottom_video).setSelected(on);
    }

    /** The anchor's own icons: beauty, camera switch, mirror and the video switch. */
    public void showAnchorIcons() {
        int[] ids = {R.id.iv_bottom_beauty, R.id.iv_bottom_camera_switch, R.id.iv_bottom_mirror, R.id.iv_bottom_video};
        for (int id : ids) {
            findViewById(id).setVisibility(VISIBLE);
        }
    }

    /** A voice room's own icon: the laba hall. */
    public void showVoiceIcons() {
        findViewById(R.id.iv_bottom_laba).setVisibility(VISIBLE);
    }

    /** The mic switch (the user's own mic) shows while the user is on the mic. */
    public void showMicSwitch(boolean open) {
        micSwitch = open;
        showMicIcons();
    }

    /** The bottom mic icon follows the seated flag, as showMicSwitch. */
    public void setMicState(boolean on) {
        showMicSwitch(on);
    }

    /** The user keeps the room's mic queue (a voice room's anchor): its button stays on the bar. */
    public void showMicWait() {
        micWait = true;
        showMicIcons();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public void animateTransY(float y, long duration) {
        animate().translationY(y).setDuration(duration);
    }

    public void stopAnim() {
        animate().cancel();
    }

    /**
     * Each icon's tap; override the ones the room handles.
     */
    public static class BottomIconListener {
        public void onArrowClick() {
        }

        public void onChatClick() {
        }

        public void onGameClick() {
        }

        public void onGiftClick() {
        }

        public void onAdvClick() {
        }

        public void onExtraClick() {
        }

        public void onGameIconClick() {
        }

        public void onFaceIconClick() {
        }

        public void onGiftIconClick() {
        }

        public void onMicClick() {
        }

        public void onMicWaitClick() {
        }

        public void onMoreClick() {
        }

        public void onMessageClick() {
        }

        public void onShareClick() {
        }

        public void onCameraClick() {
        }

        public void onWanClick() {
        }

        public void onCloseClick() {
        }

        public void onLabaClick() {
        }

        public void onVoiceChangerClick() {
        }

        public void onVideoClick() {
        }

        public void onBeautyClick() {
        }

        public void onCameraSwitchClick() {
        }

        public void onMirrorClick() {
        }

        public void onVideoSwitchClick() {
        }
    }
}
