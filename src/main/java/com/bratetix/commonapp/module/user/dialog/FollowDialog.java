/*
 * A confirmation dialog built from a user's nickname and the follow state at the time it opens.
 * The state picks the tip text and, on OK, which FollowListener method runs. Either button closes
 * the dialog.
 */
package com.bratetix.commonapp.module.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Asks to follow a user, or to stop following one the user follows; OK tells the listener.
 */
public class FollowDialog extends BaseDialog {

    /**
     * What OK does: follow() when the user was not followed, else unfollow().
     */
    public abstract static class FollowListener {
        public abstract void follow();

        public abstract void unfollow();
    }

    private final String nickname;
    /**
     * Read once when the dialog is built; a follow change while it is open does not reach it.
     */
    private final boolean isFollow;
    private FollowListener listener;
    private TextView tv_tip;
    private TextView tv_ok;
    private TextView tv_cancel;

    public FollowDialog(Context context, String nickname, boolean isFollow) {
        super(context);
        this.nickname = nickname;
        this.isFollow = isFollow;
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_follow);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tv_tip = findViewById(R.id.tv_tip);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // The nickname fills the chosen tip string's placeholder.
        tv_tip.setText(getContext().getString(isFollow ? R.string.follow_dialog_unfollow_tip : R.string.follow_dialog_follow_tip, nickname));
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, OK only closes the dialog.
        if (v.getId() == R.id.tv_ok && listener != null) {
            if (isFollow) {
                listener.unfollow();
            } else {
                listener.follow();
            }
        }
        // Runs for OK and cancel alike.
        dismiss();
    }
}
