package com.bratetix.commonapp.widget.view.focustip;

import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The "follow the anchor" tip of a room: a bar with the anchor's name, a follow button (the
 * callback's onRoomerFocus) and a close button (onFollowTipHide).
 */
public class FocusTipHelper implements View.OnClickListener {
    private final View tipView;
    private final TextView nameView;
    private FocusTipCallback callback;

    /**
     * tipView holds tv_focus_name, tv_focus_btn and iv_focus_close.
     */
    public FocusTipHelper(View tipView) {
        this.tipView = tipView;
        nameView = tipView.findViewById(R.id.tv_focus_name);
        tipView.findViewById(R.id.tv_focus_btn).setOnClickListener(this);
        tipView.findViewById(R.id.iv_focus_close).setOnClickListener(this);
        tipView.setVisibility(View.GONE);
    }

    public void setCallback(FocusTipCallback callback) {
        this.callback = callback;
    }

    public void show(String anchorName) {
        nameView.setText(anchorName);
        tipView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tipView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return tipView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.tv_focus_btn) {
            callback.onRoomerFocus();
        } else {
            callback.onFollowTipHide();
        }
    }

    public static class FocusTipCallback {
        /** The follow button was tapped. */
        public void onRoomerFocus() {
        }

        /** The tip's close button was tapped. */
        public void onFollowTipHide() {
        }
    }
}
