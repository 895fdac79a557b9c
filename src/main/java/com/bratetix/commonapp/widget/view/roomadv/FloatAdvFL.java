package com.bratetix.commonapp.widget.view.roomadv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetix.commonapp.R;

/**
 * The room's floating entries: the game list, the noble list and the guard list, and the
 * animated emoji list where a room offers it (setEmojiShown).
 */
public class FloatAdvFL extends FrameLayout implements View.OnClickListener {
    private FloatAdvListener listener;

    public FloatAdvFL(Context context) {
        super(context);
        init();
    }

    public FloatAdvFL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_float_adv, this, true);
        findViewById(R.id.tv_adv_game).setOnClickListener(this);
        findViewById(R.id.tv_adv_guizu).setOnClickListener(this);
        findViewById(R.id.tv_adv_shouhu).setOnClickListener(this);
        findViewById(R.id.tv_adv_emoji).setOnClickListener(this);
    }

    public void setListener(FloatAdvListener listener) {
        this.listener = listener;
    }

    /** Shows the entries again after the room's lists changed. */
    public void refresh() {
        setVisibility(VISIBLE);
    }

    /** Shows or hides the animated emoji entry (hidden at first). */
    public void setEmojiShown(boolean shown) {
        findViewById(R.id.tv_adv_emoji).setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_adv_game) {
            listener.onGameListShow();
        } else if (id == R.id.tv_adv_guizu) {
            listener.onGuiZuListShow();
        } else if (id == R.id.tv_adv_shouhu) {
            listener.onShouHuListShow();
        } else if (id == R.id.tv_adv_emoji) {
            listener.onEmojiClick();
        }
    }

    public static class FloatAdvListener {
        public void onGameListShow() {
        }

        public void onGuiZuListShow() {
        }

        public void onShouHuListShow() {
        }

        public void onEmojiClick() {
        }
    }
}
